/*
 * Handler that passes each message to the base Handler first and then switches the activity to its
 * content panel by calling showContent.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;

class BaseActivityContentHandler extends Handler {

    final BaseActivity activity;

    BaseActivityContentHandler(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.showContent();
    }
}
