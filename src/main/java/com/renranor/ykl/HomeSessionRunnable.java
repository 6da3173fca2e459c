/*
 * Starts HomeService session polling once HomeFragmentActivity's homeService field is set, looping
 * on the calling thread until then.
 */
package com.renranor.ykl;

class HomeSessionRunnable implements Runnable {
    final HomeFragmentActivity activity;

    HomeSessionRunnable(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // waits until the service has been bound
        while (activity.homeService == null) {
        }
        activity.homeService.startSessionPolling();
    }
}
