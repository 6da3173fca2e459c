package com.renranor.ykl.base;

/**
 * Runs loadData off the main thread, then tells the content handler.
 */
class BaseActivityLoadTask implements Runnable {

    final BaseActivity activity;

    BaseActivityLoadTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadData();
        // Sent after loadData returns. If loadData throws, no message goes out.
        activity.contentHandler.sendEmptyMessage(0);
    }
}
