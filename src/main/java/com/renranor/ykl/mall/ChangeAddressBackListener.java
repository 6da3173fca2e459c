package com.renranor.ykl.mall;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.utils.UserPrefs;

/**
 * OK of the exit dialog (showConfirmDialog): logs out (UserPrefs.logout), then returns result code 1, which differs from the code
 * 2 used after a successful change.
 */
class ChangeAddressBackListener implements View.OnClickListener {
    final ChangeAddressActivity activity;

    ChangeAddressBackListener(ChangeAddressActivity changeAddressActivity) {
        activity = changeAddressActivity;
    }

    @Override
    public void onClick(View v) {
        UserPrefs.logout(activity);
        Intent data = new Intent();
        activity.setResult(1,data);
        activity.finish();
    }

}
