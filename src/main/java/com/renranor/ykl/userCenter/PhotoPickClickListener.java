/*
 * Cancels the photo source dialog, then starts image selection through the activity's
 * corpImageUtils. It calls SelectImageUriAfterKikat(0) when CorpImageUtils.isKitKat is set and
 * SelectImageUri(1) otherwise.
 */
package com.renranor.ykl.userCenter;

import android.app.AlertDialog;
import android.view.View;

import com.renranor.ykl.utils.CorpImageUtils;

/**
 * 从相册选择照片按钮的点击事件
 */
class PhotoPickClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final OpenShopActivity activity;

    PhotoPickClickListener(OpenShopActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (CorpImageUtils.isKitKat) {
            activity.corpImageUtils.SelectImageUriAfterKikat(0);
        } else {
            activity.corpImageUtils.SelectImageUri(1);
        }
    }
}
