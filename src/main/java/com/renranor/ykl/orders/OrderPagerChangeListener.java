/*
 * Keeps the tab row in step with the pager: when a page is selected, it clicks the tab at the same
 * index, so tab order must match page order.
 */
package com.renranor.ykl.orders;

import android.support.v4.view.ViewPager;

class OrderPagerChangeListener implements ViewPager.OnPageChangeListener {
    final OrderDetailFragmentActivity activity;

    OrderPagerChangeListener(OrderDetailFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The click is skipped when the tab group is null or has no child at that page index.
        if (activity.tabGroup != null && activity.tabGroup.getChildCount() > position) {
            activity.tabGroup.getChildAt(position).performClick();
        }
        switch (position) {
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
