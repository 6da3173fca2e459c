/*
 * Main screen showing four fragment pages in a CustomViewPager under a FragmentIndicator tab bar.
 * onCreate injects views and runs initView. initView registers on EventBus, builds the pages,
 * opens the page from the "position" extra, sets the tab 3 badge to the count of push messages in
 * state "0" and binds HomeService. EventBus handlers switch pages on a numeric AnyEventType,
 * refresh that badge on PushEventType and start HomeSessionRunnable on a new thread after login.
 * onDestroy unregisters, unbinds and stops what initView set up, and Back must be pressed twice
 * within two seconds to leave.
 */
package com.renranor.ykl;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.adapter.HotGoodsFragmentPagerAdapter;
import com.renranor.ykl.db.PushMessageDao;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.entities.LoginEventType;
import com.renranor.ykl.entities.PushEventType;
import com.renranor.ykl.entities.RefreshEventType;
import com.renranor.ykl.mainfragment.HomeFragment;
import com.renranor.ykl.mainfragment.OrderFragment;
import com.renranor.ykl.mainfragment.ShoppingCartFragment;
import com.renranor.ykl.mainfragment.UserCenterFragment;
import com.renranor.ykl.services.HomeService;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.widget.CustomViewPager;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@ContentView(R.layout.activity_home)
public class HomeFragmentActivity extends FragmentActivity {
    public static Fragment[] mFragments;
    protected List fragments;
    @ViewInject(R.id.customviewpager)
    CustomViewPager viewPager;
    @ViewInject(R.id.indicator)
    protected FragmentIndicator indicator;
    private EventBus eventBus = EventBus.getDefault();
    private long lastBackPressTime = 0l;
    int position;
    ServiceConnection serviceConnection;
    private Intent serviceIntent;
    /**
     * Static; set in onCreate before initView because initView and the push handler pass it to
     * PushMessageDao.
     */
    public static Activity mContext;
    volatile HomeService homeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mContext = this;
        initView();
    }

    protected void initView() {
        // Registering here lets the onEventMainThread methods receive events posted while this
        // activity lives.
        eventBus.register(this);
        initFragments();

        // Page order is the list order (0 home, 1 order, 2 cart, 3 user center), matching the tab
        // indexes.
        viewPager.setAdapter(new HotGoodsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 4 keeps all four pages alive when they are off screen.
        viewPager.setOffscreenPageLimit(4);
        position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        setupIndicator(position);
        // Tab 3 badge; updateBadge hides it when the count is 0.
        int num = PushMessageDao.getInstance(mContext).countByState("0");
        indicator.updateBadge(3, num);
        serviceConnection = new HomeServiceConnection(this);
        serviceIntent = new Intent(this, HomeService.class);
        // BIND_AUTO_CREATE starts HomeService if it is not running; onDestroy unbinds and stops
        // it.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void initFragments() {
        fragments = new ArrayList();
        fragments.add(new HomeFragment());
        fragments.add(new OrderFragment());
        fragments.add(new ShoppingCartFragment());
        fragments.add(new UserCenterFragment());
    }

    /**
     * Positions 1 and 2 need login; without it the login opens and the home page and its tab show.
     */
    private void setupIndicator(int position) {
        // The retry with 0 takes the else branch, so the recursion goes one level deep at most;
        // the tab listener is attached on every path.
        if (position == 1 || position == 2) {
            if (!UserPrefs.isLoggedIn(this)) {
                startActivity(new Intent(this, LoginActivity.class));
                viewPager.setCurrentItem(0);
                setupIndicator(0);
            } else {
                // Static call, so it repaints the tabs of the FragmentIndicator built last.
                FragmentIndicator.setIndicator(position);
                indicator.setOnIndicateListener(new HomeTabListener(this));
            }
        } else {
            FragmentIndicator.setIndicator(position);
            indicator.setOnIndicateListener(new HomeTabListener(this));
        }
    }

    protected void updateBadge(int index, int num) {
        if (indicator == null) {
            // The indicator may not be injected yet; BadgeUpdateRunnable retries after 3000 ms.
            new Handler().postDelayed(new BadgeUpdateRunnable(this, index, num), 3000L);
        } else {
            indicator.updateBadge(index, num);
        }
    }

    public void onEventMainThread(LoginEventType event) {
        // The session work runs on a new thread so it does not block the main thread.
        new Thread(new HomeSessionRunnable(this)).start();
    }

    public void onEventMainThread(AnyEventType event) {
        // Only 1 to 9 digits match, so Integer.valueOf always gets a number that fits an int.
        if (isNumeric(event.getMsg())) {
            int position = Integer.valueOf(event.getMsg());
            // Example: "2" opens page 2 through the same login check used at start, and "12"
            // matches the pattern but is ignored. This local position shadows the field, so the
            // field keeps the launch value.
            if (position <= 3) {
                viewPager.setCurrentItem(position);
                setupIndicator(position);
            }
        }
    }

    public boolean isNumeric(String str) {
        // Compiled on each call; the pattern allows no minus sign, so negative messages are
        // ignored.
        Pattern pattern = Pattern.compile("[0-9]{1,9}");
        return pattern.matcher(str).matches();
    }

    public void onEventMainThread(PushEventType event) {
        int num = PushMessageDao.getInstance(mContext).countByState("0");
        indicator.updateBadge(3, num);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    /**
     * 当点击返回键两次以上，程序退出
     */
    public void exitApp() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. Example:
        // presses 1500 ms apart finish the activity, while presses 2500 ms apart only show the
        // toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        Log.i("INFO", "-Home--onResume-----1--------");
        // The field holds the launch extra, so a refresh event is posted on each resume only when
        // the screen was opened on page 1.
        if (position == 1) {
            Log.i("INFO", "-Home--onResume-----2--------");
            EventBus.getDefault().post(new RefreshEventType("refresh", ""));
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity; serviceConnection and
        // serviceIntent were set in initView, which onCreate runs.
        eventBus.unregister(this);
        unbindService(serviceConnection);
        stopService(serviceIntent);
    }

}
