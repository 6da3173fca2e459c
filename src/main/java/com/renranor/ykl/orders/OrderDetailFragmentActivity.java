/*
 * Hosts a two-page ViewPager with order-state and order-detail pages under a row of radio-button
 * tabs with an underline. onCreate injects the views, then initData reads the orderno and
 * currentPosition extras, builds the tabs and pages, and attaches the page-change and
 * checked-change listeners. Finally it clicks the tab at currentPosition to open that page.
 */
package com.renranor.ykl.orders;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.adapter.HotGoodsFragmentPagerAdapter;

import java.util.ArrayList;

@ContentView(R.layout.activity_myorderdetail)
public class OrderDetailFragmentActivity extends FragmentActivity {


    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.radiogroup)
    RadioGroup tabGroup;

    @ViewInject(R.id.underline)
    ImageView underline;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    /**
     * The array length sets both the number of tabs and the divisor for the tab width.
     */
    public static String[] tabTitle = new String[]{"订单状态", "订单详情"};
    int underlineOffset = 0;
    /**
     * 每一个tab的宽度
     */
    int tabWidth;
    private LayoutInflater inflater;
    private HotGoodsFragmentPagerAdapter pagerAdapter;
    private int currentPosition;

    private Intent intent;
    private String orderNo;
    private float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        titleView.setText("订单详情");
        intent = getIntent();
        orderNo = intent.getStringExtra("orderno");
        density = getResources().getDisplayMetrics().density;
        // Defaults to 0; it must be 0 or 1, because getChildAt returns null beyond the two tabs.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        setupTabs(tabTitle);
        setListeners();
        // Runs after setListeners so that the click reaches the listeners.
        tabGroup.getChildAt(currentPosition).performClick();
    }

    @OnClick(R.id.btn_left)
    private void leftOnClick(View view) {
        finish();
    }

    private void setupTabs(String[] tabTitle) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Tabs split the screen width evenly: 1080 px over two titles gives 540 px per tab, and
        // the underline gets the same width.
        tabWidth = metrics.widthPixels / tabTitle.length;
        ViewGroup.LayoutParams params = underline.getLayoutParams();
        params.width = tabWidth;
        underline.setLayoutParams(params);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addTabButtons(tabTitle);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new OrderStateFragment());
        fragments.add(new OrderDetailfragment());
        pagerAdapter = new HotGoodsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 exceeds the two pages, so both fragments are kept once created.
        viewPager.setOffscreenPageLimit(5);

    }

    private void addTabButtons(String[] tabTitle) {
        // Clearing first keeps a repeated call from adding duplicate tabs.
        tabGroup.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
            if (i == 0) {
                // Tab 0 is checked before any listener is set, so this initial check notifies no
                // one.
                button.setChecked(true);
            }
            // Each button's id equals its index, 0 or 1, matching the order of the fragments list.
            button.setId(i);
            button.setText(tabTitle[i]);
            button.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tabGroup.addView(button);
        }
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new OrderPagerChangeListener(this));
        tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
    }


}
