/*
 * Handler that passes every message it receives to the FragmentActivity base's onMessageReceived
 * hook, which does nothing unless a subclass overrides it.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;

class BaseFragmentActivityMessageHandler extends Handler {
    final BaseFragmentActivity activity;
    BaseFragmentActivityMessageHandler(BaseFragmentActivity baseFragmentActivity) {
        activity = baseFragmentActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        activity.onMessageReceived(msg);
    }
}
