/*
 * Shows a shop screen with three tabs (goods, evaluations, shop details) over a ViewPager holding
 * one fragment per tab. A tab tap and a swipe both lead to selectTab, which colours the labels. A
 * page change also slides the indicator image from the old tab's third of the screen width to the
 * new one's. currentIndex remembers the last selected page so the next animation knows where the
 * indicator starts.
 */
package com.renranor.ykl.takeaway;

import android.graphics.Color;
import android.os.Bundle;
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
import com.renranor.ykl.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息
 * 
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_shop)
public class ShopInfoActivity extends BaseFragmentActivity {

    @ViewInject(R.id.wait)
    private TextView goodsTab;

    @ViewInject(R.id.hadbeing)
    private TextView evaluateTab;

    @ViewInject(R.id.arrived)
    private TextView shopTab;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    private TextView[] tabViews;

    @ViewInject(R.id.moveimg)
    private ImageView moveImage;

    @ViewInject(R.id.title)
    private TextView titleView;

    private int currentIndex;
    private Animation indicatorAnimation;

    private int screenWidth;

    private List fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        titleView.setText(getIntent().getStringExtra("shopname"));
        tabViews = new TextView[] { goodsTab, evaluateTab, shopTab };
        // Raw display width in pixels. Each tab, and each indicator step, is one third of it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        TabClickListener listener = new TabClickListener();
        goodsTab.setOnClickListener(listener);
        evaluateTab.setOnClickListener(listener);
        shopTab.setOnClickListener(listener);
        fragments = new ArrayList();
        fragments.add(new GoodsFragment());
        fragments.add(new EvaluateFragment());
        fragments.add(new ShopdetailFragment());
        viewPager.setAdapter(new HotGoodsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 5 is above the three pages, so all three fragments stay alive and are not
        // rebuilt on swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Colours the first tab. currentIndex starts at 0, matching the indicator's resting place.
        selectTab(0);
    }

    @OnClick(R.id.titlebar_back)
    private void back(View view) {
        finish();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // performClick runs TabClickListener again, which sets the pager to the page it is
            // already on.
            selectTab(position);
            tabViews[position].performClick();
            // Chooses the start and end offsets from the previous page (currentIndex) and the new
            // one. With a width of 1080, moving from page 0 to page 2 animates from x 0 to 720,
            // and then from 2 to 1 animates from 720 to 360.
            switch (currentIndex) {
            case 0:
                if (position == 1)
                    indicatorAnimation = new TranslateAnimation(0, screenWidth / 3, 0, 0);
                else if (position == 2)
                    indicatorAnimation = new TranslateAnimation(0, screenWidth * 2 / 3, 0, 0);
                break;
            case 1:
                if (position == 0)
                    indicatorAnimation = new TranslateAnimation(screenWidth / 3, 0, 0, 0);
                else if (position == 2)
                    indicatorAnimation = new TranslateAnimation(screenWidth / 3, screenWidth * 2 / 3, 0, 0);
                break;
            case 2:
                if (position == 0)
                    indicatorAnimation = new TranslateAnimation(screenWidth * 2 / 3, 0, 0, 0);
                else if (position == 1)
                    indicatorAnimation = new TranslateAnimation(screenWidth * 2 / 3, screenWidth / 3, 0, 0);
            }
            // Must be updated before the next selection so the following animation starts from
            // this page's offset.
            currentIndex = position;
            indicatorAnimation.setDuration(200);
            // fillAfter keeps the image at its end offset. The view itself never moves, so every
            // animation gives its start as an absolute offset.
            indicatorAnimation.setFillAfter(true);
            moveImage.startAnimation(indicatorAnimation);
        }
    }

    /**
     * Maps each tab label's id to a page index, recolours the tab and moves the pager to that
     * page.
     */
    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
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

    /**
     * Sets every label to black, then the chosen one to the title bar colour. The index must be 0,
     * 1 or 2 to be valid in tabViews.
     */
    private void selectTab(int index) {
        for (TextView textView : tabViews)
            textView.setTextColor(Color.BLACK);
        tabViews[index].setTextColor(getResources().getColor(R.color.titlebar));
    }

    @Override
    protected void loadData() {

    }
}
