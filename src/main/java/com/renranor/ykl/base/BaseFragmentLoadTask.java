package com.renranor.ykl.base;

/**
 * Runs loadData off the main thread, then tells the content handler.
 */
class BaseFragmentLoadTask implements Runnable {

    final BaseFragment fragment;

    BaseFragmentLoadTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
        // Sent after loadData returns. If loadData throws, nothing is sent.
        fragment.contentHandler.sendEmptyMessage(0);
    }
}
