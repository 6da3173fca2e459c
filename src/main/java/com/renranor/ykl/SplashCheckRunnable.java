/*
 * A delayed splash step that opens the home screen through enterHome, unless the activity's
 * skipped flag is already set.
 */
package com.renranor.ykl;

class SplashCheckRunnable implements Runnable {
    final MainActivity mainActivity;

    SplashCheckRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        if (!mainActivity.skipped) {
            this.mainActivity.enterHome(); // 跳转到首页
        }
    }
}
