/*
 * Closes the given dialog when its cancel button is tapped, without sending any request to the
 * server.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class EvaluateDialogCancelListener implements View.OnClickListener {
	final EvaluateWattingFragment fragment;
	private final AlertDialog dialog;

	EvaluateDialogCancelListener(EvaluateWattingFragment fragment, AlertDialog dialog) {
		this.fragment=fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
