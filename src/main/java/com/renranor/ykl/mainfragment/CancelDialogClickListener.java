/*
 * Cancels the AlertDialog passed to its constructor whenever the view it is attached to is
 * clicked.
 */
package com.renranor.ykl.mainfragment;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final ShoppingCartFragment shoppingCartFragment;

    CancelDialogClickListener(ShoppingCartFragment shoppingCartFragment, AlertDialog dialog) {
        this.shoppingCartFragment = shoppingCartFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
