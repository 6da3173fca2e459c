/*
 * Cancels the AlertDialog it was built with when the attached view is clicked, and does nothing
 * else.
 */
package com.renranor.ykl.mall;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener{
	final ManageAddressActivity activity;
	private final AlertDialog dialog;
	CancelClickListener(ManageAddressActivity activity,AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
