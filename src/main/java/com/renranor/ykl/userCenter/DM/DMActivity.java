/*
 * Hosts the delivery screen: three text tabs above a ViewPager whose pages are the waiting,
 * shipped and finished order fragments, in that order. Tapping a tab highlights it and moves the
 * pager. Any page change, by tap or by swipe, highlights the matching tab and slides the moveImage
 * indicator between thirds of the screen width. currentIndex records the page the indicator sits
 * over, so each slide starts where the previous one ended.
 */
package com.renranor.ykl.userCenter.DM;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.adapter.HotGoodsFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流页
 */
@ContentView(R.layout.activity_dm)
public class DMActivity extends FragmentActivity {
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.wait)
    private TextView waitTab;
    @ViewInject(R.id.hadbeing)
    private TextView hadBeingTab;
    @ViewInject(R.id.arrived)
    private TextView arrivedTab;
    @ViewInject(R.id.moveimg)
    private ImageView moveImage;
    private List fragments;// Tab页面列表
    private TextView[] tabViews;
    private Animation slideAnimation;
    /**
     * Page the indicator was last moved to. It starts at 0 to match selectTab(0) in setupPager.
     */
    private int currentIndex;
    /**
     * Display width in pixels, read once in setupPager. Each tab is treated as one third of it.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupPager. It applies the layout named in @ContentView, fills the
        // @ViewInject fields that setupPager uses, and connects the @OnClick back handler.
        ViewUtils.inject(this);
        setupPager();
    }

    private void setupPager() {
        // The array order matches the page order, so the same index 0, 1 or 2 serves both
        // selectTab and setCurrentItem.
        tabViews = new TextView[3];
        tabViews[0] = waitTab;
        tabViews[1] = hadBeingTab;
        tabViews[2] = arrivedTab;
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // 设置初始化
        TabClickListener listener = new TabClickListener();
        waitTab.setOnClickListener(listener);
        hadBeingTab.setOnClickListener(listener);
        arrivedTab.setOnClickListener(listener);
        // The order of this list is the page order that the tab indices depend on.
        fragments = new ArrayList<>();
        fragments.add(new WatingForDeliverFragment());
        fragments.add(new AlreadyPostFragment());
        fragments.add(new FinishFragment());
        HotGoodsFragmentPagerAdapter adapter = new HotGoodsFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the page beside the current one is still
        // created and its onCreateView load runs before the user sees it.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        selectTab(0);
    }

    @OnClick(R.id.arrowleftimg)
    private void back(View view) {
        finish();
    }

    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // selectTab is called here as well as in onPageSelected, because setCurrentItem on the
            // page already shown does not fire a page change.
            switch (v.getId()) {
                case R.id.wait:
                    selectTab(0);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.hadbeing:
                    selectTab(1);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.arrived:
                    selectTab(2);
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    // 切换选中效果
    private void selectTab(int position) {
        // Every tab is reset to black first, and then only the selected tab gets the title-bar
        // color.
        for (TextView view : tabViews) {
            view.setTextColor(Color.BLACK);
        }
        tabViews[position].setTextColor(getResources().getColor(
                R.color.titlebar));
    }

    // 页面切换
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            // Each slide runs from the old tab's third to the new one's. With screenWidth 1080,
            // going from page 0 to page 2 moves 0 to 720 pixels, and going from 2 to 1 moves 720
            // to 360.
            switch (currentIndex) {
                case 0:
                    if (position == 1) {
                        slideAnimation = new TranslateAnimation(0, screenWidth / 3,
                                0, 0);
                    } else if (position == 2) {
                        slideAnimation = new TranslateAnimation(0,
                                screenWidth * 2 / 3, 0, 0);
                    }
                    break;
                case 1:
                    if (position == 0) {
                        slideAnimation = new TranslateAnimation(screenWidth / 3, 0,
                                0, 0);
                    } else if (position == 2) {
                        slideAnimation = new TranslateAnimation(screenWidth / 3,
                                screenWidth * 2 / 3, 0, 0);
                    }
                    break;
                case 2:
                    if (position == 0) {
                        slideAnimation = new TranslateAnimation(screenWidth * 2 / 3,
                                0, 0, 0);
                    } else if (position == 1) {
                        slideAnimation = new TranslateAnimation(screenWidth * 2 / 3,
                                screenWidth / 3, 0, 0);
                    }
                    break;
            }
            // Updated before the animation starts, so the next selection begins from this page's
            // offset.
            currentIndex = position;
            slideAnimation.setDuration(200);
            // setFillAfter keeps the indicator at its end offset after the 200 ms run instead of
            // letting it jump back.
            slideAnimation.setFillAfter(true);
            moveImage.startAnimation(slideAnimation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
