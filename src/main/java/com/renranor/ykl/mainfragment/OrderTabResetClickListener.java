/*
 * Pages the order view back to position 0 on click and, while the fragment is visible, steps
 * selectedTab so a repeated tap shows the popup.
 */
package com.renranor.ykl.mainfragment;

import android.view.View;

class OrderTabResetClickListener implements View.OnClickListener {
    final OrderFragment orderFragment;

    OrderTabResetClickListener(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onClick(View v) {
        // A second tap on the already selected first tab opens the popup
        if (this.orderFragment.isVisible()) {
            if (this.orderFragment.selectedTab == 0) {
                this.orderFragment.selectedTab = 1;
            } else if (this.orderFragment.selectedTab == 1) {
                this.orderFragment.showPopup();
            }
        }
        // Paging and resetting selectedIndex happen even when the fragment isn't visible; a
        // selectedTab other than 0 or 1 is left alone.
        this.orderFragment.viewPager.setCurrentItem(0);
        this.orderFragment.selectedIndex = this.orderFragment.tabWidth * 0;
    }
}
