/*
 * Reacts to a tab being checked: it slides the activity's underline from its last recorded offset
 * to the new tab over 100 ms, keeping it there afterwards, switches the pager to that page, and
 * stores the new offset as the start of the next slide.
 */
package com.renranor.ykl.shop;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

class ManageOrdersCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final ManageOrdersActivity activity;

    ManageOrdersCheckedChangeListener(ManageOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // checkedId serves as both child index and page number, so button ids must equal their
        // positions; any other id finds no child and nothing happens.
        View view = activity.radioGroup.getChildAt(checkedId);
        if (view != null) {
            TranslateAnimation animation = new TranslateAnimation(activity.underlineOffset,
                    activity.tabWidth * checkedId, 0f, 0f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            activity.underline.startAnimation(animation);
            activity.viewPager.setCurrentItem(checkedId);
            // With tabWidth 200 and checkedId 2, the underline ends at 400 and the next slide
            // starts from 400.
            activity.underlineOffset = activity.tabWidth * checkedId;
        }
    }
}
