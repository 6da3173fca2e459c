package com.renranor.ykl.base;

/**
 * Runs loadData off the main thread, then tells the content handler.
 */
class BaseFragmentActivityLoadTask implements Runnable {

    final BaseFragmentActivity activity;

    BaseFragmentActivityLoadTask(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadData();
        // Sent only once loadData has returned. If loadData throws, no message goes out.
        activity.contentHandler.sendEmptyMessage(0);
    }
}
