/*
 * Handler that lets the base Handler process each message first and then switches the owning
 * FragmentActivity base to its content panel by calling showContent.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;

class BaseFragmentActivityContentHandler extends Handler {
    final BaseFragmentActivity activity;
    BaseFragmentActivityContentHandler(BaseFragmentActivity baseFragmentActivity) {
        activity = baseFragmentActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.showContent();
    }
}
