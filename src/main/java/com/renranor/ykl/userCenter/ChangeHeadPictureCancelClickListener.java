/*
 * Handles the cancel choice in the head-picture dialog. A click only cancels the dialog passed in
 * at construction and changes nothing else on the activity.
 */
package com.renranor.ykl.userCenter;

import android.app.AlertDialog;
import android.view.View;

class ChangeHeadPictureCancelClickListener implements View.OnClickListener {

	final ChangeHeadPictureActivity activity;

	ChangeHeadPictureCancelClickListener(final ChangeHeadPictureActivity activity, final AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	private final AlertDialog dialog;
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
