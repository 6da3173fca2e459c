/*
 * Keeps the tab row in step with swiping. When a page becomes selected, it performs a click on the
 * radio button at the same position, which checks that button. Scroll and scroll-state callbacks
 * are left empty.
 */
package com.renranor.ykl.shop;

import android.support.v4.view.ViewPager;

class ManageOrdersPageChangeListener implements ViewPager.OnPageChangeListener {

    private final ManageOrdersActivity activity;

    ManageOrdersPageChangeListener(ManageOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages with no matching button, or a group that is not set yet, are skipped rather than
        // indexing past the children.
        if (activity.radioGroup != null && activity.radioGroup.getChildCount() > position) {
            activity.radioGroup.getChildAt(position).performClick();
        }
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }
}
