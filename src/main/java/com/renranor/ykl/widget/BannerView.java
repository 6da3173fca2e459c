/*
 * Builds an auto-scrolling image carousel. initView inflates one ImageView per URL, loads each
 * through XUtilsHolder's bitmap utilities, adds a matching row of indicator dots and gives the
 * images to a BannerPagerAdapter on the pager from the banner layout. A single-thread scheduler
 * advances currentIndex on a timer and posts to BannerViewHandler, which moves the pager on the
 * handler's thread. The pager's PageChangeListener then copies the selected position back into
 * currentIndex and moves the focused dot. Taps reach OnBannerItemClickListener through
 * ImageClickListener, carrying the image's index.
 */
package com.renranor.ykl.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renranor.ykl.R;
import com.renranor.ykl.adapter.BannerPagerAdapter;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerView extends LinearLayout {

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayout linearlayout;
	ViewPager viewPager;
	OnBannerItemClickListener clickListener;
	/**
	 * Shared by two sides: the scheduler thread advances it, BannerViewHandler reads it, and each
	 * page selection overwrites it. It is package-visible so the handler can read it.
	 */
	int currentIndex = 0;// 当前图片
	private ScheduledExecutorService scheduler;
	private List imageViews = new ArrayList();// 图片组
	private List dotViews;
	private LinearLayout pointLayout;
	private BannerPagerAdapter adapter;
	private PageChangeListener pageChangeListener;
	/**
	 * Handler() binds to the looper of the thread running the constructor, so the banner must be
	 * built on the main thread for setCurrentItem to run there.
	 */
	private Handler handler = new BannerViewHandler(this);
	private Context context;
	private ArrayList urlList;
	private ArrayList strList;

	public interface OnBannerItemClickListener {
		public void onItemClick(int position);
	}

	public BannerView(Context context, int[] pictures) {
		super(context);
	}

	/**
	 * urlList must be non-null; the fields are assigned first because initView reads urlList and
	 * context.
	 */
	public BannerView(Context context, ArrayList urlList, ArrayList strList, OnBannerItemClickListener clickListener) {
		super(context);
		this.context = context;
		imageViews.clear();

		this.urlList = urlList;
		this.strList = strList;
		this.clickListener = clickListener;
		initView();
	}

	public ArrayList getUrlList() {
		return urlList;
	}

	public void setUrlList(ArrayList urlList) {
		this.urlList = urlList;
	}

	public ArrayList getStrList() {
		return strList;
	}

	public void setStrList(ArrayList strList) {
		this.strList = strList;
	}

	public void initView() {
		imageViews.clear();
		for (int i = 0; i < urlList.size(); i++) {
			ImageView iv = (ImageView) View.inflate(getContext(), R.layout.imageview, null);
			XUtilsHolder.getBitmapUtils(context).display(iv, (String) urlList.get(i));
			iv.setOnClickListener(new ImageClickListener(this, i));
			imageViews.add(iv);
		}

		// Attaches the banner layout to this view; the dot row and pager lookups below depend on
		// it.
		LayoutInflater.from(getContext()).inflate(R.layout.banner, this);
		pointLayout = (LinearLayout) findViewById(R.id.layout_point);
		pointLayout.removeAllViews();
		dotViews = new ArrayList();
		// 滚动图片右下指示器视图
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView view = null;
			// The first dot uses a different layout so it starts as the focused one, matching page
			// 0 and previousPosition 0.
			if (i == 0) {
				view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.point2, null); // 新建一个点并且装载到布局当中
			} else {
				view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.point, null); // 新建一个点并且装载到布局当中
			}
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(15, 15);
			// 为小圆点左右添加间距
			linearParams.setMargins(5, 5, 5, 5);
			view.setLayoutParams(linearParams);
			dotViews.add(view);
			pointLayout.addView(view);
		}

		viewPager = (ViewPager) findViewById(R.id.banner_vwp);
		viewPager.removeAllViews();
		adapter = new BannerPagerAdapter(imageViews);
		viewPager.setAdapter(adapter);
		pageChangeListener = new PageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Shuts down an earlier scheduler so a repeated initView leaves one auto-scroll task
		// running, not two.
		if (scheduler != null) {
			scheduler.shutdown();
			scheduler = null;
		}
		// 开始图片滚动
		startAutoScroll();
	}

	/**
	 * 开启视图的自动滚动功能
	 */
	private void startAutoScroll() {
		// First tick after 1 second, then every 3 seconds at a fixed rate.
		scheduler = Executors.newSingleThreadScheduledExecutor(); // 创建一个线程执行器
		// 在规定的时间，开启一个定时线程，完成本次的任务
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1L, 3L, TimeUnit.SECONDS);
	}

	/**
	 * 视图自动滚动任务
	 */
	private class AutoScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps from the last page to the first: with 4 images, 3 becomes 0. The message
				// carries nothing; the handler reads currentIndex when it runs.
				currentIndex = (currentIndex + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Stops the timer thread once the banner leaves the screen.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Scrolling does not restart on reattach; only initView starts a new scheduler.
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
	}

	/**
	 * 停止自动滚动
	 */
	private void stopAutoScroll() {
		scheduler.shutdown();
	}

	/**
	 * 当ViewPager中页面状态发生改变时调用
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		private int previousPosition = 0;// 前一个图片

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// With this sync, the timer continues from a page the user swiped to.
			currentIndex = position; // 此方法在页面被选择的时候调用，更新当前被选中图片
			// Maps the position into the dot range, e.g. position 4 with 3 dots gives dot 1.
			int newPosition = position % imageViews.size();
			((ImageView) dotViews.get(previousPosition)).setBackgroundResource(R.drawable.dot_normal); // 取消图片位置小圆点选中状态
			((ImageView) dotViews.get(newPosition)).setBackgroundResource(R.drawable.dot_focused); // 选中当前图片位置对应的小圆点
			previousPosition = newPosition;
		}
	}
}
