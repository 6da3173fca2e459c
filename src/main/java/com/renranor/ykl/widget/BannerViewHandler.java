/*
 * On each message, on its looper's thread, moves the banner's pager to whatever currentIndex holds
 * at that moment.
 */
package com.renranor.ykl.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 切换到当前图片
 */
final class BannerViewHandler extends Handler {
	final BannerView banner;

	BannerViewHandler(BannerView bannerView) {
		this.banner = bannerView;
	}

	@Override
	public void handleMessage(Message msg) {
		banner.viewPager.setCurrentItem(banner.currentIndex); // 更新图片
	}
}
