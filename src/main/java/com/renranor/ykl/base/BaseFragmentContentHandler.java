/*
 * Handler that lets the base Handler process each message first and then switches the fragment to
 * its content panel by calling showContent.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;

class BaseFragmentContentHandler extends Handler {
    final BaseFragment fragment;
    BaseFragmentContentHandler(BaseFragment baseFragment) {
        fragment = baseFragment;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.showContent();
    }
}
