/*
 * Cancels the sex dialog without sending a request, so this listener changes neither chosenSex nor
 * the stored sex.
 */
package com.renranor.ykl.userCenter;

import android.app.AlertDialog;
import android.view.View;

/**
 * 修改性别窗口的取消
 */
class UserInfoCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final UserInformationActivity activity;

    UserInfoCancelListener(UserInformationActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
