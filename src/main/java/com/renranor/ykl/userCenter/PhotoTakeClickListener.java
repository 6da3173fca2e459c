/*
 * Cancels the photo source dialog and then calls the open-shop activity's takePhoto, touching no
 * other state.
 */
package com.renranor.ykl.userCenter;

import android.app.AlertDialog;
import android.view.View;

/**
 * 拍照按钮的点击事件
 */
class PhotoTakeClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final OpenShopActivity activity;

    PhotoTakeClickListener(OpenShopActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.takePhoto();
    }
}
