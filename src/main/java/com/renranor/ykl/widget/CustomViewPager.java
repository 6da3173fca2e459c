/*
 * A ViewPager whose swipe paging stays off until setScanScroll(true). While it is off, both touch
 * hooks return false, so the pager neither intercepts nor consumes touches and they pass to its
 * children and parent. setCurrentItem still pages from code either way.
 */
package com.renranor.ykl.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private boolean scanScrollEnabled = false;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScrollEnabled) {
		this.scanScrollEnabled = scanScrollEnabled;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

}
