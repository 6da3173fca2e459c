/*
 * A two-tab screen that switches between two fragments with a ViewPager and a row of radio
 * buttons, with an underline sized to one tab. initTabs divides the screen width by the number of
 * titles, sizes the underline to that width, and inflates one radio button per title whose id
 * equals its index. It also builds the pager from two fragments. initListeners connects page
 * swipes and tab checks through listener objects that hold this activity. Finally, the tab at the
 * intent's "currentPosition", 0 by default, is clicked.
 */
package com.renranor.ykl.userCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.adapter.HotGoodsFragmentPagerAdapter;

import java.util.ArrayList;

@ContentView(R.layout.activity_myredpacket)
public class MyRedPacketActivity extends FragmentActivity{
	
	@ViewInject(R.id.right_btn)
	private RelativeLayout rightButton;
	@ViewInject(R.id.radiogroup)
	RadioGroup radioGroup;
	@ViewInject(R.id.underline)
	ImageView underline;
	@ViewInject(R.id.viewpager)
	ViewPager viewPager;
	
	private int startPosition;
	private float density;
	private LayoutInflater inflater;
	private HotGoodsFragmentPagerAdapter pagerAdapter;
	/**
	 * The number of titles sets both the tab width and the number of buttons. It must match the
	 * two fragments added in initTabs so that tab index and page index line up.
	 */
	public static String[] tabTitle={"可用","历史"};
	/**
	 * tabWidth is one tab's width in pixels, used for the underline and for each radio button.
	 */
	int tabWidth;
	int underlineOffset=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		rightButton.setVisibility(View.GONE);
		
		density = getResources().getDisplayMetrics().density;
		// startPosition must be 0 or 1. Any other value makes getChildAt return null, and the
		// performClick below then throws.
		startPosition=getIntent().getIntExtra("currentPosition", 0);
		initTabs(tabTitle);
		initListeners();
		// This runs after initListeners, so the click checks the button while the tab listener is
		// already attached.
		radioGroup.getChildAt(startPosition).performClick();
	}
	
	@OnClick(R.id.left_btn)
	private void leftOnClick(View v){
		finish();
	}

	/********************************* 分类切换 *********************************/
	private void initTabs(String[] tabTitles) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division drops the remainder: a 1080-pixel-wide screen with 2 titles gives 540,
		// and 1081 would also give 540.
		tabWidth = metrics.widthPixels / tabTitles.length;
		ViewGroup.LayoutParams lp = underline.getLayoutParams();
		lp.width = tabWidth;
		underline.setLayoutParams(lp);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addTabButtons(tabTitles);

		ArrayList fragments = new ArrayList();
		fragments.add(new ValidRedPagketFragment());
		fragments.add(new InValidRedPagketFragment());
		pagerAdapter = new HotGoodsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 5 is above the two pages, so neither fragment is destroyed when swiped away.
		viewPager.setOffscreenPageLimit(5); // 保存5个页面的状态
	}

	private void addTabButtons(String[] titles) {
		// Clearing first means repeated calls rebuild the buttons instead of appending duplicates.
		radioGroup.removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(
					R.layout.radiobutton, null);
			// The first button starts checked; the performClick in initViews may then move the
			// check to startPosition.
			if (i==0) {
				radioButton.setChecked(true);
			}
			// Ids equal indexes (0 and 1), so a checked id can be used directly as the page index.
			radioButton.setId(i);
			radioButton.setText(titles[i]);
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			radioGroup.addView(radioButton);
		}
	}

	private void initListeners() {
		// 左右滑动页卡
		viewPager.setOnPageChangeListener(new RedPacketPageListener(this));
		// radioGroup切换
		radioGroup
				.setOnCheckedChangeListener(new MyRedPacketTabListener(this));
	}
	
}
