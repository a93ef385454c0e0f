package org.vv.food.inhibition;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vv.vo.Food;

/**
 * Starts the app under Robolectric, its host here: launches the manifest's launcher activity through
 * the launcher intent, lets it load, and prints what the home screen shows. Not a test: run it with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is taken from the launcher intent's component, so whatever the manifest
		// launches is started; asSubclass fails at once unless it extends MainActivity.
		MainActivity activity = (MainActivity) Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class), launcher).setup().get();
		// Waits until the grid is filled, or about five seconds pass, before printing.
		AppTest.waitForLoad(activity.progressDialog);

		System.out.println("分类: " + ((Button) activity.findViewById(R.id.btn_catelog)).getText());
		GridView grid = (GridView) activity.findViewById(R.id.gv_item);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("食物: " + ((Food) grid.getAdapter().getItem(i)).getName());
		}
	}
}
