/*
 * Handles messages for UserCenterFragment by calling only the base Handler's handleMessage; no
 * message code is acted on.
 */
package com.renranor.ykl.mainfragment;

import android.os.Handler;
import android.os.Message;

class UserCenterHandler extends Handler {
    final UserCenterFragment userCenterFragment;

    UserCenterHandler(UserCenterFragment userCenterFragment) {
        this.userCenterFragment = userCenterFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}
