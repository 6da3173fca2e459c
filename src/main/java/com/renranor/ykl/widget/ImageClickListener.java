/*
 * Forwards a tap on a banner image to the banner's OnBannerItemClickListener with the image's
 * fixed index in urlList.
 */
package com.renranor.ykl.widget;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
	private final int position;
	final BannerView banner;

	ImageClickListener(BannerView bannerView, int localPosition) {
		this.banner = bannerView;
		this.position = localPosition;
	}

	@Override
	public void onClick(View v) {
		banner.clickListener.onItemClick(position);
	}
}
