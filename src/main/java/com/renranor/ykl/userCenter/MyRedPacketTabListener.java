/*
 * Moves the red packet tab underline and switches the pager when a radio button is checked, using
 * checkedId both as the child index and as the page index.
 */
package com.renranor.ykl.userCenter;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

class MyRedPacketTabListener implements RadioGroup.OnCheckedChangeListener {
    final MyRedPacketActivity activity;

    MyRedPacketTabListener(MyRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.radioGroup.getChildAt(checkedId) != null) {
            // Offsets are measured from the underline's layout position, because fill-after does
            // not move the view. With tabWidth 200 and checkedId 2, the underline slides from
            // underlineOffset to 400, and 400 becomes the start of the next slide.
            TranslateAnimation animation = new TranslateAnimation(
                    activity.underlineOffset, activity.tabWidth * checkedId, 0f, 0f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            activity.underline.startAnimation(animation);
            activity.viewPager.setCurrentItem(checkedId);
            activity.underlineOffset = activity.tabWidth * checkedId;
        }
    }
}
