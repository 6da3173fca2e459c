package com.renranor.ykl.mainfragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given dialog without sending anything.
 */
class CancelDialogClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final ShoppingCartFragment shoppingCartFragment;

    CancelDialogClickListener(ShoppingCartFragment this$0, AlertDialog dialog) {
        shoppingCartFragment = this$0;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
