/*
 * Slides the tab underline and moves the pager to the checked tab, treating checkedId as a tab
 * index rather than a view id.
 */
package com.renranor.ykl.orders;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final OrderDetailFragmentActivity activity;

    TabCheckedChangeListener(OrderDetailFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is used as a child index, so this only acts when the buttons' ids equal their
        // positions; any other id makes getChildAt return null and nothing moves.
        if (activity.tabGroup.getChildAt(checkedId) != null) {
            TranslateAnimation animation = new TranslateAnimation(
                    activity.underlineOffset, activity.tabWidth * checkedId, 0, 0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            // Fill-after keeps the underline at its end position once the 100 ms slide finishes.
            animation.setFillAfter(true);
            activity.underline.startAnimation(animation);

            activity.viewPager.setCurrentItem(checkedId);

            // The offset is saved so the next slide starts here; example: tabWidth 120 and
            // checkedId 2 slide from the old offset to 240.
            activity.underlineOffset = activity.tabWidth * checkedId;
        }
    }
}
