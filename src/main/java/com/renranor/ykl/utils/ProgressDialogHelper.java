package com.renranor.ykl.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/** The modal loading dialog of one Activity; showing and closing do nothing once the Activity is gone. */
public class ProgressDialogHelper {
	private final Activity activity;
	private final ProgressDialog dialog;

	public ProgressDialogHelper(Activity activity) {
		this.activity = activity;
		dialog = new ProgressDialog(activity);
		// Touching outside never closes it; the back key still does unless setCancelable(false).
		dialog.setCanceledOnTouchOutside(false);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void show(String message) {
		if (!activity.isFinishing()) {
			dialog.setMessage(message);
			dialog.show();
		}
	}

	public void dismiss() {
		// Skipped when not showing, or once the Activity is destroyed and its window gone.
		if (dialog.isShowing() && !activity.isDestroyed()) {
			dialog.dismiss();
		}
	}

	public void dismissLoading() {
		dismiss();
	}
}
