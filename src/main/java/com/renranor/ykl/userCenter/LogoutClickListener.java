/*
 * Logs the user out through UserPrefs, then finishes the user information screen, so the caller's
 * onActivityResult gets result code 1 with an empty Intent.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.utils.UserPrefs;

class LogoutClickListener implements View.OnClickListener {
    final UserInformationActivity activity;

    LogoutClickListener(UserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // logout
        UserPrefs.logout(activity);
        Intent intent = new Intent();
        activity.setResult(1, intent);
        activity.finish();
    }
}
