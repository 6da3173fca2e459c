/*
 * Moves the order pager to this tab's fixed position on click and records the tab's offset.
 */
package com.renranor.ykl.mainfragment;

import android.view.View;

class OrderTabClickListener implements View.OnClickListener {
    private final int position;
    final OrderFragment orderFragment;

    OrderTabClickListener(OrderFragment orderFragment, int pos) {
        this.orderFragment = orderFragment;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        this.orderFragment.viewPager.setCurrentItem(this.position);
        // For example tab 2 with tabWidth 120 gives selectedIndex 240.
        this.orderFragment.selectedIndex = this.position * this.orderFragment.tabWidth;
        // With 0, a later first-tab tap sets the flag before any popup opens.
        this.orderFragment.selectedTab = 0;
    }
}
