package com.renranor.ykl;

/**
 * Updates a tab's badge once it runs, for an update that had to wait.
 */
class BadgeUpdateRunnable implements Runnable {
    final HomeFragmentActivity activity;
    private final int index;
    private final int num;

    BadgeUpdateRunnable(HomeFragmentActivity activity, int index, int num) {
        this.activity = activity;
        this.index = index;
        this.num = num;
    }

    @Override
    public void run() {
        // index and num are fixed at construction, so later changes are not seen.
        activity.updateBadge(index, num);
    }
}
