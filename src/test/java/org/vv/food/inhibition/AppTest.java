/*
 * Drives MainActivity and ContentActivity under Robolectric against the bundled data. Before each
 * test, the home screen's load is waited out, then the second food is tapped and the food page is
 * built from the intent that tap started and waited out too, so every test begins with both
 * screens loaded. Dialogs are reached through ShadowAlertDialog.getLatestAlertDialog, which gives
 * the one most recently shown, and the main looper must be idled after a button click before a
 * dialog's closed state shows.
 */
package org.vv.food.inhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.vv.vo.Food;

/** What the app does, driven as a user would: the home screen from the launcher, a food page from its tap. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	MainActivity home;
	ContentActivity page;

	/** Runs the main looper until the spinner that a background load put up is gone. */
	static void waitForLoad(ProgressDialog progressDialog) throws InterruptedException {
		// Gives up after 500 rounds, about five seconds of sleeping, and returns without failing,
		// so a load that hangs shows up as a later assertion failing instead.
		for (int i = 0; i < 500; i++) {
			// Runs the tasks posted to the main looper, so a dismissal posted there takes effect
			// before isShowing is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (!progressDialog.isShowing()) {
				return;
			}
			Thread.sleep(10);
		}
	}

	/** Launches the home screen, then opens 番茄 (the second food of 蔬菜) by tapping it. */
	@Before
	public void launchAndOpenFood() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		waitForLoad(home.progressDialog);

		GridView grid = home.findViewById(R.id.gv_item);
		// Position 1 of 蔬菜 is 番茄, whose id 102 openFoodShowsRelatedFoodsByKind reads back from the
		// page's intent.
		grid.performItemClick(null, 1, 1);
		// The intent MainActivity started on that tap, extras included, becomes the page's launch
		// intent.
		page = Robolectric.buildActivity(ContentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitForLoad(page.progressDialog);
	}

	@Test
	public void launchShowsFirstCategorysFoods() {
		// Together the next two lines show the spinner was put up and has since gone, so the load
		// ran to its end.
		assertTrue(ShadowDialog.getShownDialogs().contains(home.progressDialog));
		assertFalse(home.progressDialog.isShowing());
		assertEquals("蔬菜", ((Button) home.findViewById(R.id.btn_catelog)).getText().toString());
		GridView grid = home.findViewById(R.id.gv_item);
		assertEquals(3, grid.getAdapter().getCount());
		// Builds a fresh cell with no view to recycle; child 0 is the picture and child 1 the
		// name.
		LinearLayout cell = (LinearLayout) grid.getAdapter().getView(0, null, grid);
		assertNotNull(((ImageView) cell.getChildAt(0)).getDrawable());
		assertEquals("菠菜", ((TextView) cell.getChildAt(1)).getText().toString());
	}

	@Test
	public void chooseCategoryReloadsGrid() throws InterruptedException {
		home.findViewById(R.id.btn_catelog).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		assertNotNull(list.getBackground());
		assertEquals(3, list.getAdapter().getCount());
		LinearLayout row = (LinearLayout) list.getAdapter().getView(2, null, list);
		assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
		assertEquals("肉蛋水产", ((TextView) row.getChildAt(1)).getText().toString());

		// Tapping row 2 picks 肉蛋水产, whose first food is 鸡蛋, so both the button and the grid should
		// follow the choice once the reload is waited out.
		list.performItemClick(row, 2, 2);
		assertFalse(dialog.isShowing());
		waitForLoad(home.progressDialog);
		assertEquals("肉蛋水产", ((Button) home.findViewById(R.id.btn_catelog)).getText().toString());
		GridView grid = home.findViewById(R.id.gv_item);
		assertEquals("鸡蛋", ((Food) grid.getAdapter().getItem(0)).getName());
	}

	@Test
	public void openFoodShowsRelatedFoodsByKind() {
		assertEquals(ContentActivity.class.getName(), page.getIntent().getComponent().getClassName());
		assertEquals("102", page.getIntent().getStringExtra("foodId"));
		assertEquals("与 番茄 相宜相克的食物：", ((TextView) page.findViewById(R.id.tv_food_name)).getText().toString());
		GridView grid = page.findViewById(R.id.gv_item);
		assertEquals(3, grid.getAdapter().getCount());
		LinearLayout cell = (LinearLayout) grid.getAdapter().getView(0, null, grid);
		assertNotNull(((ImageView) cell.getChildAt(0)).getDrawable());
		TextView good = (TextView) cell.getChildAt(1);
		assertEquals("鸡蛋", good.getText().toString());
		// Position 0, 鸡蛋, is the 相宜 relation and position 1, 黄瓜, is 相克 (see
		// tapRelatedFoodShowsWhy), so these two colors tell the kinds apart.
		assertEquals(0xFF0B7500, good.getCurrentTextColor());
		TextView bad = (TextView) ((LinearLayout) grid.getAdapter().getView(1, null, grid)).getChildAt(1);
		assertEquals("黄瓜", bad.getText().toString());
		assertEquals(0xFFFF1310, bad.getCurrentTextColor());
	}

	@Test
	public void tapRelatedFoodShowsWhy() {
		GridView grid = page.findViewById(R.id.gv_item);
		grid.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("相宜", shadowOf(dialog).getTitle().toString());
		assertEquals("番茄与鸡蛋同食营养互补，有助于维生素和蛋白质的吸收。", shadowOf(dialog).getMessage().toString());
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
		// The click's dismissal takes effect once the main looper runs, so isShowing is read after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		grid.performItemClick(null, 1, 1);
		assertEquals("相克", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void backButtonClosesFoodPage() {
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getTitle().toString());
		// The negative button keeps the app open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		// This event's repeat count is 1, as for a held key, and it opens no new dialog: the
		// latest dialog stays the first one.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		// Confirming also kills the app's own process, which Robolectric records instead of doing.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void squareLayoutIsAsHighAsItsWidth() {
		SquareRelativeLayout layout = new SquareRelativeLayout(home);
		// Width is fixed at 240 and height allowed at most 100, yet the measured height is 240, so
		// height follows width even past the height limit.
		layout.measure(MeasureSpec.makeMeasureSpec(240, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
		assertEquals(240, layout.getMeasuredWidth());
		assertEquals(240, layout.getMeasuredHeight());
	}
}
