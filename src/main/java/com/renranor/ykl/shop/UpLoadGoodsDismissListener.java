/*
 * Closes the given dialog when its view is tapped and takes no other action, so the upload screen
 * stays as it was.
 */
package com.renranor.ykl.shop;

import android.app.AlertDialog;
import android.view.View;

class UpLoadGoodsDismissListener implements View.OnClickListener {

    private final UpLoadGoodsActivity activity;
    private final AlertDialog dialog;

    UpLoadGoodsDismissListener(UpLoadGoodsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
