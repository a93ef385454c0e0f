package org.vv.business;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

	/** A message dialog with one button, 确定, that closes it. */
	public static void showMsgDialog(Context context, String title, String msg) {
		// Shown at once; no handle is returned, so callers cannot dismiss it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
