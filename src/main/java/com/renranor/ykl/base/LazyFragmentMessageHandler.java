/*
 * Handler that passes every message to the lazy fragment's onMessageReceived hook, which does
 * nothing unless a subclass overrides it.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;

class LazyFragmentMessageHandler extends Handler {
    final LazyFragment fragment;

    LazyFragmentMessageHandler(LazyFragment lazyFragment) {
        fragment = lazyFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.onMessageReceived(msg);
    }
}
