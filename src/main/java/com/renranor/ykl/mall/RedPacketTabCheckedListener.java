/*
 * Responds to a checked tab by sliding the underline from its last offset to that tab's offset and
 * showing the matching pager page.
 */
package com.renranor.ykl.mall;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

class RedPacketTabCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final MyRedPacketActivity2 activity;
    RedPacketTabCheckedListener(MyRedPacketActivity2 activity){
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group,int checkedId) {
        // checkedId is used as a child index. Any value with no child at that index does nothing.
        if (activity.radioGroup.getChildAt(checkedId) != null) {
            // For example, with tabWidth 200 and tab 2 checked, the underline slides from
            // currentTab to 400 over 100 ms.
            TranslateAnimation animation = new TranslateAnimation(activity.currentTab,
                    activity.tabWidth * checkedId, 0, 0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            // Fill-after keeps the underline at its end point. currentTab then stores that point
            // as the start of the next slide.
            animation.setFillAfter(true);                  
            activity.underline.startAnimation(animation);
            activity.viewPager.setCurrentItem(checkedId);
            activity.currentTab = activity.tabWidth * checkedId;
        }         
    }
    
}
