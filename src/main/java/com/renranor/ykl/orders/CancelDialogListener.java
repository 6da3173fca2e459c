/*
 * Closes the dialog it was built with when clicked, sending no request and changing nothing else.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final GoodsWattingFragment fragment;
    private final AlertDialog dialog;

    CancelDialogListener(GoodsWattingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
