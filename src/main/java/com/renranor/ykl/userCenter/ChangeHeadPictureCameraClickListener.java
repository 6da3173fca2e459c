/*
 * Handles the camera choice in the head-picture dialog. It cancels the dialog first, then asks the
 * activity to take a photo.
 */
package com.renranor.ykl.userCenter;

import android.app.AlertDialog;
import android.view.View;

class ChangeHeadPictureCameraClickListener implements View.OnClickListener {

	final ChangeHeadPictureActivity activity;

	ChangeHeadPictureCameraClickListener(final ChangeHeadPictureActivity activity, final AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	private final AlertDialog dialog;
	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.takePhoto();
	}
}
