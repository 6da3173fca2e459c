/*
 * Handles the gallery choice in the head-picture dialog. It cancels the dialog, then starts image
 * selection through the activity's imageCorpUtils.
 */
package com.renranor.ykl.userCenter;

import android.app.AlertDialog;
import android.view.View;

import com.renranor.ykl.utils.CorpImageUtils;

class ChangeHeadPictureGalleryClickListener implements View.OnClickListener {

	final ChangeHeadPictureActivity activity;

	ChangeHeadPictureGalleryClickListener(final ChangeHeadPictureActivity activity, final AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	private final AlertDialog dialog;
	@Override
	public void onClick(View v) {
		dialog.cancel();
		// The CorpImageUtils.isKitKat flag picks which of the two selection methods runs, and each
		// is called with its own argument.
		if (CorpImageUtils.isKitKat) {
			activity.imageCorpUtils.SelectImageUriAfterKikat(0);										
		} else {
			
			activity.imageCorpUtils.SelectImageUri(1);										
		}
	}
}
