/*
 * Handler that passes every message to the activity's onMessageReceived hook, which does nothing
 * unless a subclass overrides it.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;

class BaseActivityMessageHandler extends Handler {

    final BaseActivity activity;

    BaseActivityMessageHandler(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onMessageReceived(msg);
    }
}
