/*
 * Reacts to FragmentIndicator tab taps for HomeFragmentActivity. It moves the pager to the chosen
 * page and records it in position. Choosing tab 1 also posts a "refresh" RefreshEventType on the
 * default EventBus.
 */
package com.renranor.ykl;

import android.view.View;

import com.renranor.ykl.entities.RefreshEventType;
import com.ypy.eventbus.EventBus;

class HomeTabListener implements FragmentIndicator.OnIndicateListener {
    final HomeFragmentActivity activity;

    HomeTabListener(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndicate(View v, int which) {
        // false switches pages at once, without the smooth scroll animation.
        activity.viewPager.setCurrentItem(which, false);
        activity.position = which;
        // Only index 1 triggers the refresh event; other tabs just switch pages.
        if (which == 1) {
            EventBus.getDefault().post(new RefreshEventType("refresh", ""));
        }
    }
}
