/*
 * Handler that lets the base Handler process each message first and then switches the lazy
 * fragment to its content panel by calling showContent.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;

class LazyFragmentContentHandler extends Handler {
    final LazyFragment fragment;

    LazyFragmentContentHandler(LazyFragment lazyFragment) {
        fragment = lazyFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.showContent();
    }
}
