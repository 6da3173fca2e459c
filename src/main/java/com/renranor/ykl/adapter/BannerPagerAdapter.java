/*
 * Pages a ViewPager through a fixed list of image views. The pager's instantiateItem adds the view
 * at a position to the container and destroyItem removes it again, and the view itself serves as
 * the page key.
 */
package com.renranor.ykl.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pages: the given image views, in list order.
 */
public class BannerPagerAdapter extends PagerAdapter {

	private List<ImageView> views;

	public BannerPagerAdapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
