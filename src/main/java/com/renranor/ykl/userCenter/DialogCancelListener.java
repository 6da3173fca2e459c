/*
 * Closes the dialog it was built with through cancel, so any cancel listener set on that dialog
 * runs as well.
 */
package com.renranor.ykl.userCenter;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消按钮的点击事件
 */
class DialogCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final OpenShopActivity activity;

    DialogCancelListener(OpenShopActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
