/*
 * Handler that passes every message to the fragment's onMessageReceived hook, which does nothing
 * unless a subclass overrides it.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;

class BaseFragmentMessageHandler extends Handler{
    final BaseFragment fragment;
    BaseFragmentMessageHandler(BaseFragment baseFragment) {
        fragment = baseFragment;
    }
    @Override
    public void handleMessage(Message msg) {
        fragment.onMessageReceived(msg);
    }
}
