/*
 * Keeps the tab radio buttons in step with swiping. Selecting page i clicks the i-th radio button,
 * which checks it and fires the group's checked listener.
 */
package com.renranor.ykl.mall;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class RedPacketPageChangeListener implements ViewPager.OnPageChangeListener{
    final MyRedPacketActivity2 activity;
    
    RedPacketPageChangeListener(MyRedPacketActivity2 activity){
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int i)  
    {  
        // The child-count check skips pages with no matching button, e.g. page 3 when the group
        // has three buttons.
        if (activity.radioGroup != null && activity.radioGroup.getChildCount() > i) {  

            ((RadioButton) activity.radioGroup.getChildAt(i)).performClick();  

        }  

        switch(i)  
        {  
            case 0:  
                break;  

            case 1:  
                break;  

            case 2:  
                break;  
        }  
          
    }

	/**
	 * Scroll progress is ignored, and only the page selection drives the tabs.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}  
}
