/*
 * Cancels the AlertDialog passed in when the clicked view fires, so the dialog's cancel listener,
 * if one is set, also runs.
 */
package com.renranor.ykl.mall;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final ChangeAddressActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener(
            ChangeAddressActivity changeAddressActivity,
            AlertDialog dialogBox) {
        activity = changeAddressActivity;
        dialog = dialogBox;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }

}
