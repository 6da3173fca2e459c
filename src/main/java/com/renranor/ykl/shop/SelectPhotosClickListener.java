/*
 * When its view is tapped, cancels the given dialog and then starts the photo selection activity
 * from the upload activity. Cancelling first means the dialog is no longer shown when the user
 * comes back from the picker.
 */
package com.renranor.ykl.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.renranor.ykl.base.selectphotos.SelectPhotosActivity;

class SelectPhotosClickListener implements View.OnClickListener {

    private final UpLoadGoodsActivity activity;
    private final AlertDialog dialog;

    SelectPhotosClickListener(UpLoadGoodsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        Intent intent = new Intent(activity, SelectPhotosActivity.class);
        activity.startActivity(intent);
    }
}
