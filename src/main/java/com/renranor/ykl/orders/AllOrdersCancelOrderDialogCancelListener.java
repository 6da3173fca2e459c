/*
 * Cancel button of the cancel-order dialog. It only dismisses the dialog and sends nothing.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class AllOrdersCancelOrderDialogCancelListener implements View.OnClickListener {
    final AllOrdersFragment fragment;
    private final AlertDialog dialog;

    AllOrdersCancelOrderDialogCancelListener(AllOrdersFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
