/*
 * Closes the dialog it was built with when clicked, sending no request and leaving the fragment
 * untouched.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class PayWaitingCancelDialogListener implements View.OnClickListener {
    final PayWattingFragment fragment;
    private final AlertDialog dialog;


    PayWaitingCancelDialogListener(PayWattingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
