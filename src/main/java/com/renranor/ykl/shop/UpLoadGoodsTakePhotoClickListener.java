/*
 * Cancels the given dialog, then asks the upload activity to take a photo, so the dialog is gone
 * before the camera step starts.
 */
package com.renranor.ykl.shop;

import android.app.AlertDialog;
import android.view.View;

class UpLoadGoodsTakePhotoClickListener implements View.OnClickListener {

    private final UpLoadGoodsActivity activity;
    private final AlertDialog dialog;

    UpLoadGoodsTakePhotoClickListener(UpLoadGoodsActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        activity.takePhoto();
    }
}
