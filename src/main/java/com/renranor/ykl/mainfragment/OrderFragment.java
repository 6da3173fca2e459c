/*
 * Shows the user's orders in five tabs, one child fragment each, paged in a ViewPager under a row
 * of radio buttons built in code. initView creates a hidden filter popup and reads the starting
 * tab from the host activity's "currentPosition" extra (default 0). It then builds the tabs and
 * pages, attaches the page listener and clicks the starting tab. Tab clicks go to
 * OrderTabResetClickListener for tab 0 and to OrderTabClickListener with its index for the others.
 * Page swipes go to OrderPageChangeListener. The popup's items post a PopEventType filter ("1",
 * "3" or "all") on EventBus.
 */
package com.renranor.ykl.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.adapter.HotGoodsFragmentPagerAdapter;
import com.renranor.ykl.entities.PopEventType;
import com.renranor.ykl.orders.AllOrdersFragment;
import com.renranor.ykl.orders.EvaluateWattingFragment;
import com.renranor.ykl.orders.GoodsWattingFragment;
import com.renranor.ykl.orders.PayWattingFragment;
import com.renranor.ykl.orders.SignWattingFragment;
import com.renranor.ykl.widget.MenuPopupWindow;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

public class OrderFragment extends Fragment
{

    /** 布局加载器,系统服务 **/
    private LayoutInflater inflater;
    /** tab宽度 **/
    int tabWidth;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    /** tab按钮 **/
    @ViewInject(R.id.radiogroup)
    RadioGroup tabGroup;
    /** viewPager适配器 **/
    private HotGoodsFragmentPagerAdapter pagerAdapter;
    /** 当前子页 **/
    int selectedIndex = 0;
    /**
     * Set to 1 in initView.
     */
    int selectedTab;
    /** tab标题 **/
    public static String[] tabTitle =
        {"全部 ∨", "待付款", "待发货", "待收货", "待评价" };
    private float density;
    /** 初始点击的tab **/
    private int initialPosition;
    
    PopupWindow popupWindow;

    public OrderFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    @OnClick(R.id.left_btn)
    private void leftOnClick(View v)
    {
        getActivity().finish();
    }

    private void initView()
    {

        selectedTab = 1;
        // Dismissed at once so the menu starts hidden until showPopup opens it.
        popupWindow = new MenuPopupWindow(getActivity(), new PopupClickListener());
        popupWindow.dismiss();
        /********************** 获取屏幕密度 ***********************/
        density = getResources().getDisplayMetrics().density;
        Intent intent = getActivity().getIntent();
        // Indexes a tab button, so it must be 0–4; otherwise getChildAt returns null and the click
        // below cannot run.
        initialPosition = intent.getIntExtra("currentPosition", 0);
        /********************** 生成tab和viewPager ***********************/
        initTabs(tabTitle);
        initPageListener();
        tabGroup.getChildAt(initialPosition).performClick();
    }

    final void showPopup()
    {

        // Drops the menu under the tab bar, 30 px to the right, unless it is already showing.
        if (popupWindow == null || !popupWindow.isShowing())
        {
            popupWindow.showAsDropDown(tabGroup, 30, 0);
        }

    }

    // ----------点击事件----------//
    public class PopupClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Each menu item posts its filter value and then closes the menu; other ids are
            // ignored.
            switch (v.getId())
            {
            case R.id.one_llayout:
                EventBus.getDefault().post(new PopEventType("1"));
                popupWindow.dismiss();
                break;
            case R.id.three_llayout:
                EventBus.getDefault().post(new PopEventType("3"));
                popupWindow.dismiss();
                break;
            case R.id.all_llayout:
                EventBus.getDefault().post(new PopEventType("all"));// 全部
                popupWindow.dismiss();
                break;
            }
        }

    }

    /**********************************************************************************************/
    /********************** TAB----头部栏滑动 ***********************/
    /**********************************************************************************************/

    /** 加载头部 **/
    private void initTabs(String[] tabTitle)
    {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Splits the screen width evenly. Example: 1080 px over five titles gives 216 px per tab.
        tabWidth = dm.widthPixels / tabTitle.length;

        // 布局加载器，在java代码中动态加载布局文件
        inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addTabButtons(tabTitle);

        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(new AllOrdersFragment());
        list.add(new PayWattingFragment());
        list.add(new GoodsWattingFragment());
        list.add(new SignWattingFragment());
        list.add(new EvaluateWattingFragment());
        pagerAdapter =
                new HotGoodsFragmentPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        // Five off-screen pages is more than the four neighbours any page can have, so every order
        // list stays alive while swiping.
        viewPager.setOffscreenPageLimit(5);
    }

    /** 加载tab按钮 **/
    private void addTabButtons(String[] tabTitle)
    {
        // Clears old buttons so that a repeat call does not duplicate the tabs.
        tabGroup.removeAllViews();
        RadioButton radioButton =
                (RadioButton) inflater
                        .inflate(R.layout.radiobutton, null);
        // Button ids equal their index (0–4), which lets an id map straight to a page.
        radioButton.setId(0);
        radioButton.setText(tabTitle[0]);
        radioButton.setChecked(true);
        // 设置按钮大小
        radioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tabGroup.addView(radioButton);
        // Only the first tab gets the reset listener; it is added to the group before its listener
        // is set, while the others are added after.
        radioButton.setOnClickListener(new OrderTabResetClickListener(this));

        for (int i = 1; i < tabTitle.length; i++)
        {
            RadioButton r =
                    (RadioButton) inflater.inflate(R.layout.radiobutton,
                            null);
            r.setChecked(false);
            r.setId(i);
            r.setText(tabTitle[i]);
            r.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each listener is bound to its tab index.
            r.setOnClickListener(new OrderTabClickListener(this, i));
            tabGroup.addView(r);
        }
    }

    /**********************************************************************************************/
    /********************** VIEWPAGER滑动 ***********************/
    /**********************************************************************************************/

    /*********************** VIEWPAGER滑动 *******************************/
    private void initPageListener()
    {
        // Keeps the tab row in step when the user swipes between pages.
        viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
    }

}
