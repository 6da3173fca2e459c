/*
 * Two-tab red-packet screen: a ViewPager holds ValidRedPagketFragment2 and
 * InValidRedPagketFragment2 in the order of tabTitle, above a RadioGroup of tab buttons and an
 * underline one tab wide. initView builds the tabs and pager, binds RedPacketPageChangeListener
 * and RedPacketTabCheckedListener, and then clicks the tab given by the "currentPosition" extra.
 * That click comes after the listeners are bound so they handle the starting tab.
 */
package com.renranor.ykl.mall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
public class MyRedPacketActivity2 extends FragmentActivity{

	@ViewInject(R.id.right_btn)
	private RelativeLayout rightLayout;
	/**
	 * Order matches the fragments added in initTabs: index 0 is the available list, index 1 the
	 * history.
	 */
	public static String[] tabTitle = {"可用", "历史"};
	@ViewInject(R.id.radiogroup)
	RadioGroup radioGroup;
	@ViewInject(R.id.underline)
	ImageView underline;
	@ViewInject(R.id.viewpager)
	ViewPager viewPager;
	/**
	 * Screen width split evenly over the tabs, e.g. 1080 px over 2 tabs gives 540.
	 */
	int tabWidth;
	private LayoutInflater inflater;
	private  HotGoodsFragmentPagerAdapter pagerAdapter;
    int currentTab = 0;
	private int currentPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
	}

	private void initView(){
		rightLayout.setVisibility(View.GONE);
		currentPosition = getIntent().getIntExtra("currentPosition", 0);
		initTabs(tabTitle);
		bindListeners();
		// currentPosition must be 0 or 1; any other value makes getChildAt return null and
		// performClick throw.
		radioGroup.getChildAt(currentPosition).performClick();
	}
	
	@OnClick(R.id.left_btn)
    private void leftOnClick(View view) {
		finish();
    }
	
	private void initTabs(String[] tabs){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / tabs.length;		
		ViewGroup.LayoutParams params = underline.getLayoutParams();
		params.width = tabWidth;
		underline.setLayoutParams(params);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addTabButtons(tabs);
		ArrayList<Fragment> listTab = new ArrayList<Fragment>();
		listTab.add(new ValidRedPagketFragment2());
		listTab.add(new InValidRedPagketFragment2());
		
		
		pagerAdapter= new HotGoodsFragmentPagerAdapter(getSupportFragmentManager(), listTab);
        viewPager.setAdapter(pagerAdapter);
        // The limit of 5 is above the 2 pages, so both fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(5);
	}
	
    private void addTabButtons(String[] tabs){	
    	// Clears whatever children the layout put in the group before the tabs are added.
    	radioGroup.removeAllViews();
    	RadioButton tab;

        for (int i = 0; i < tabs.length; i++) {
        	tab =(RadioButton) inflater.inflate(R.layout.radiobutton, null);
        	if(i == 0){
        		tab.setChecked(true);
        	}
            // Tab ids are their indexes 0..n-1, matching the pager page indexes.
            tab.setId(i);
            tab.setText(tabs[i]);
            tab.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            radioGroup.addView(tab);
        }       
	}
	
    private void bindListeners(){
    	viewPager.setOnPageChangeListener(new RedPacketPageChangeListener(this));
        radioGroup.setOnCheckedChangeListener(new RedPacketTabCheckedListener(this));
    }

}
