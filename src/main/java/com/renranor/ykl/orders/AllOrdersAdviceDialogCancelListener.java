/*
 * Button handler that only cancels the dialog it was built with. The stored fragment reference is
 * never read by this click.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class AllOrdersAdviceDialogCancelListener implements View.OnClickListener {
    final AllOrdersFragment fragment;
    private final AlertDialog dialog;

    AllOrdersAdviceDialogCancelListener(AllOrdersFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
