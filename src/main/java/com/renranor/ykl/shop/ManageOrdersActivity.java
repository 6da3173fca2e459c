/*
 * Hosts order management as three tabs: radio buttons over a ViewPager of the not-accepted,
 * accepted and history order fragments. onCreate hides the right title button, sets the title and
 * reads the starting tab from the intent. setupTabs sizes the buttons and the underline to an
 * equal share of the screen width, then builds the pager. setListeners attaches the page-change
 * and checked-change listeners, and a final performClick selects the starting tab through them.
 */
package com.renranor.ykl.shop;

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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.adapter.HotGoodsFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_myredpacket)
public class ManageOrdersActivity extends FragmentActivity {

    /**
     * Its length sets the tab count, and therefore the width of each tab and of the underline.
     */
    public static String[] tabTitle = new String[]{"未接单", "已接单", "历史订单"};
    @ViewInject(R.id.right_btn)
    private RelativeLayout rightBtnContainer;
    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.radiogroup)
    RadioGroup radioGroup;

    @ViewInject(R.id.underline)
    ImageView underline;

    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    int tabWidth;

    private LayoutInflater inflater;
    private HotGoodsFragmentPagerAdapter pagerAdapter;

    private int currentPosition;

    private float density;
    int underlineOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        rightBtnContainer.setVisibility(View.GONE);
        titleView.setText("订单管理");
        density = getResources().getDisplayMetrics().density;

        // Must be 0 to 2; any other value makes getChildAt return null and the performClick below
        // throw.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        setupTabs(tabTitle);
        setListeners();
        // Runs after setListeners so that the click reaches the checked-change listener.
        radioGroup.getChildAt(currentPosition).performClick();
    }

    @OnClick(R.id.left_btn)
    private void leftOnClick(View v) {
        finish();
    }

    private void setupTabs(String[] tabTitle) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // An integer share of the screen width: for example, 1080 pixels over three titles gives
        // 360 per tab. Any remainder is dropped.
        tabWidth = dm.widthPixels / tabTitle.length;

        ViewGroup.LayoutParams lp = underline.getLayoutParams();
        lp.width = tabWidth;
        underline.setLayoutParams(lp);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addTabButtons(tabTitle);

        List<Fragment> fragments = new ArrayList<Fragment>();
        // The order here is the pager's page order and must match the order of tabTitle.
        fragments.add(new NotAcceptOrdersFragment()); //未接单
        fragments.add(new AcceptOrdersFragment()); //已接单
        fragments.add(new HistoryOrdersFragment()); //历史

        pagerAdapter = new HotGoodsFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // A limit of five is more than the three pages, so every page is kept alive while off
        // screen.
        viewPager.setOffscreenPageLimit(5);
    }

    private void addTabButtons(String[] tabTitle) {
        // Clears existing buttons so that a repeated call does not stack duplicates.
        radioGroup.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton button = (RadioButton) inflater.inflate(
                    R.layout.radiobutton, null);
            if (i == 0) {
                // Checks the first button by default; the performClick in initViews then switches
                // to the requested tab.
                button.setChecked(true);
            }
            // Button ids equal their index, 0 to 2, which matches the pager positions.
            button.setId(i);
            button.setText(tabTitle[i]);
            button.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            radioGroup.addView(button);

        }
    }

    private void setListeners() {

        viewPager
                .setOnPageChangeListener(new ManageOrdersPageChangeListener(this));

        radioGroup
                .setOnCheckedChangeListener(new ManageOrdersCheckedChangeListener(this));
    }
}
