/*
 * Closes the given dialog when its cancel button is tapped, without sending any request.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final GoodsWattingFragment fragment;
	private final AlertDialog dialog;

	CancelDialogClickListener(GoodsWattingFragment fragment, AlertDialog dialog) {
		this.fragment=fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
