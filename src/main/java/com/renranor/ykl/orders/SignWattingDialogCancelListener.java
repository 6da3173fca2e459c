/*
 * Cancel button of a sign-waiting dialog. It just cancels the dialog given at construction.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class SignWattingDialogCancelListener implements View.OnClickListener {
    final SignWattingFragment fragment;
    private final AlertDialog dialog;

    SignWattingDialogCancelListener(SignWattingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
