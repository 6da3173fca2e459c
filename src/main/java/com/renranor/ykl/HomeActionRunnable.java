package com.renranor.ykl;

/**
 * Posts a badge update with the two stored values to run later.
 */
class HomeActionRunnable implements Runnable {
    final HomeFragmentActivity activity;
    private final int firstValue;
    private final int secondValue;

    HomeActionRunnable(HomeFragmentActivity activity, int firstValue, int secondValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        activity.updateBadge(firstValue, secondValue);
    }
}
