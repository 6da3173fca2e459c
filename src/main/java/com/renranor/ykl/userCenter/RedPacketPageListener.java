/*
 * Keeps the red-packet screen's radio group in step with its ViewPager: selecting a page
 * programmatically clicks the radio button at the same index, which runs that button's own click
 * handling.
 */
package com.renranor.ykl.userCenter;

import android.support.v4.view.ViewPager;

/**
 *我的-红包
 */
class RedPacketPageListener implements ViewPager.OnPageChangeListener {

	final MyRedPacketActivity activity;

	RedPacketPageListener(MyRedPacketActivity myRedPacketActivity) {
		activity = myRedPacketActivity;
	}

	@Override
	public void onPageSelected(int position) {

		// ViewPager页面滑动时，通过performClick改变radioButton选中状态
		if (activity.radioGroup != null && activity.radioGroup.getChildCount() > position) {
			activity.radioGroup.getChildAt(position).performClick();
		}

		switch (position) {
			default:
				break;
		}
	}

	// 目前没有用
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 目前没有用
	@Override
	public void onPageScrollStateChanged(int status) {
	}
}
