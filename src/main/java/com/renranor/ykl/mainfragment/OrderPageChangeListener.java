/*
 * Keeps the order tabs in step with ViewPager swipes: each page selection clicks the matching
 * RadioButton, sets selectedTab and closes the popup.
 */
package com.renranor.ykl.mainfragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrderFragment orderFragment;

    OrderPageChangeListener(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onPageScrolled(int arg0, float percent, int arg2) {
    }

    @Override
    public void onPageSelected(int currentPosition) {
        // Positions with no matching child skip every step, so the popup then stays as it is.
        if (this.orderFragment.tabGroup != null && this.orderFragment.tabGroup.getChildCount() > currentPosition) {
            ((RadioButton) this.orderFragment.tabGroup.getChildAt(currentPosition)).performClick();
            // Page 0 leaves selectedTab at 1, so OrderTabResetClickListener's next visible tap
            // opens the popup; every other page sets it to 0.
            if (currentPosition == 0) {
                this.orderFragment.selectedTab = 1;
            } else {
                this.orderFragment.selectedTab = 0;
            }
            this.orderFragment.popupWindow.dismiss();
        }
        switch (currentPosition) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
