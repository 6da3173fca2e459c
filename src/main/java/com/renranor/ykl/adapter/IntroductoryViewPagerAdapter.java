/*
 * A pager adapter for intro pages. views holds each page's view, and Id holds the image resource
 * for the same index, which is set on an imageView when the page is added. Pages are added to and
 * removed from the ViewPager directly, and each view object serves as its own page key.
 */
package com.renranor.ykl.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renranor.ykl.R;

import java.util.ArrayList;

//ViewPager适配器
public class IntroductoryViewPagerAdapter extends PagerAdapter {
	// 保存View的集合
	private ArrayList views;
	private ArrayList unusedList;
	// 图片资源的ID
	private ArrayList Id;
	// 保存在sharedPreferences中的名字
	public static final String SHAREDPREFERENCES_NAME = "first_pref";

	/**
	 * Id must have at least as many entries as views, matched index for index.
	 */
	public IntroductoryViewPagerAdapter(final ArrayList views, final ArrayList Id) {
		super();
		// 获得View的集合
		this.views = views;
		this.Id = Id;
	}

	@Override
	public void destroyItem(final View container, final int position, final Object object) {

		((ViewPager) container).removeView((View) this.views.get(position));
	}

	@Override
	public void finishUpdate(final View container) {
	}

	@Override
	public int getCount() {

		// A null views list yields no pages.
		if (this.views != null) {
			return this.views.size();
		}
		return 0;
	}

	/**
	 * 实例化当前所在的View
	 */
	@Override
	public Object instantiateItem(final View container, final int position) {

		((ViewPager) container).addView((View) this.views.get(position), 0);
		((ImageView) container.findViewById(R.id.imageView)).setImageResource((Integer) Id.get(position));
		// Returning the view itself lets the identity check in isViewFromObject match the page.
		return this.views.get(position);
	}

	/**
	 * 判断instantiateItem(View arg0, int arg1)返回的结果
	 */
	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public void restoreState(final Parcelable parcelable, final ClassLoader classLoader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(final View container) {
	}

}
