/*
 * Two-page intro pager with a row of dots under it. initPages builds two page views and two image
 * ids for IntroductoryViewPagerAdapter, and initPoints adds one dot per page with the first one
 * enlarged. onPageSelected hides the dots and shows the button on the last page, shows the dots
 * elsewhere, and resizes them through selectPoint. The button stores the install flag in
 * MainActivity's preferences and opens HomeFragmentActivity.
 */
package com.renranor.ykl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.adapter.IntroductoryViewPagerAdapter;

import java.util.ArrayList;

@ContentView(R.layout.activity_introductory)
public class IntroductoryActivity extends Activity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.introductory_vp)
	private ViewPager viewPager;

	@ViewInject(R.id.ll_piont)
	private LinearLayout pointLayout;

 	@ViewInject(R.id.click_btn)
	private View clickButton;

	private IntroductoryViewPagerAdapter pagerAdapter;

	private ArrayList pageViews;

	private ArrayList pageImages;

	private ImageView[] pointViews;

	/**
	 * Converts dp to pixels: with density 2.0 a 7 dp dot is 14 px and a selected 12 dp dot is 24
	 * px.
	 */
	private float density;

	/**
	 * Index of the enlarged dot.
	 */
	private int currentPage = 0;

 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// initPages must run first, because initPoints sizes its array from pageViews and uses
		// density.
		initPages();
		initPoints();
	}

	private void initPages() {
		density = getResources().getDisplayMetrics().density;
		pageViews = new ArrayList();
		pageImages = new ArrayList();

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		for (int i = 0; i < 2; i++) {
			pageViews.add(layoutInflater.inflate(R.layout.introductory_page, null));
		}
		pageImages.add(Integer.valueOf(R.drawable.introdustory_1));
		pageImages.add(Integer.valueOf(R.drawable.introdustory_2));
		pagerAdapter = new IntroductoryViewPagerAdapter(pageViews, pageImages);
		viewPager.setAdapter(pagerAdapter);
		// 10 exceeds the page count, so both pages stay created.
		viewPager.setOffscreenPageLimit(10);
		viewPager.setOnPageChangeListener(this);
	}

	private void initPoints(){
		pointLayout = (LinearLayout)findViewById(R.id.ll_piont);

		pointViews = new ImageView[pageViews.size()];
		for(int i =0;i<pageViews.size();i++){
			ImageView imageView =(ImageView)LayoutInflater.from(this).inflate(R.layout.point2, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( (int)(7*density),(int)(7*density));
			// Margins are raw pixels, not scaled by density.
			lp.setMargins(10,5,10,5);
			imageView.setLayoutParams(lp);
			pointViews[i] = imageView;
			pointLayout.addView(imageView);
		}

		currentPage = 0;
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams((int)(12*density),(int)(12*density));
		lp.setMargins(10,5,10,5);
		pointViews[0].setLayoutParams(lp);
	}
	private void selectPoint(int position){
		// With two pages the valid positions are 0 and 1; an out-of-range or already selected
		// position returns with nothing changed.
		if(position <0 || position > pageViews.size()-1 || currentPage == position){
			return;
		}
		LinearLayout.LayoutParams lpSelected =new LinearLayout.LayoutParams((int)(12*density),(int)(12*density));
		lpSelected.setMargins(10,5,10,5);

		LinearLayout.LayoutParams lpNormal = new LinearLayout.LayoutParams( (int)(7*density),(int)(7*density));
		lpNormal.setMargins(10,5,10,5);

 		// The same-position case returned above, so these two calls touch different dots.
 		pointViews[position].setLayoutParams(lpSelected);
		pointViews[currentPage].setLayoutParams(lpNormal);
		currentPage = position;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}


 	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		// With two pages this is position 1.
		if (position == pageViews.size() - 1) {
  			pointLayout.setVisibility(View.GONE);
 			clickButton.setVisibility(View.VISIBLE);
		} else {

			pointLayout.setVisibility(View.VISIBLE);
 			clickButton.setVisibility(View.GONE);
		}
		selectPoint(position);
	}

	/**
	 * Save the install flag.
	 */
	private void saveInstallFlag() {
		// Same preference file and key that MainActivity.readInstallFlag reads; afterwards the
		// splash finds "InStallEd" and takes its other branch.
		SharedPreferences.Editor editor = getSharedPreferences(MainActivity.SETTING_INFOS_SJ, MODE_PRIVATE).edit();
		editor.putString(MainActivity.IS_NEWINSTALL_SJ,
				"InStallEd");
		editor.commit();
	}

	@OnClick(R.id.click_btn)
	private void clickOnClick(View view){
		saveInstallFlag();
		enterHome();
	}

	private void enterHome() {
		startActivity(new Intent(this, HomeFragmentActivity.class));
		finish();
	}

}
