/*
 * Runs the campus store screen: a left column of top-level categories and a content frame for the
 * chosen category's sub-menu. init asks the server for the categories of the school id in the
 * intent. buildMenu turns classifyList into rows and selects the first one, and each selection
 * swaps in a new SecondLevelClassificationMenu for that category's id. When the user is logged in,
 * the cart count is requested on every resume and again on each shopcartEventType event. The cart
 * and settle buttons send a logged-out user to login. Otherwise they post event "2" and close the
 * screen.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.entities.shopcartEventType;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.UserPrefs;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校园超市
 */
@ContentView(R.layout.activity_mall)
public class YKLmallActivity extends BaseFragmentActivity {

    @ViewInject(R.id.layout01)
    private LinearLayout menuLayout;
    /**
     * numberTv and totalTv are package-private so other classes in this package can write the cart
     * figures.
     */
    @ViewInject(R.id.number)
    TextView numberTv;
    @ViewInject(R.id.total)
    TextView totalTv;
    @ViewInject(R.id.settle)
    private TextView settleTv;
    private LayoutInflater inflater;
    /**
     * Row i in menuViews, the view id i and classifyList entry i all refer to the same category.
     */
    private ArrayList menuViews;
    private int checkedIndex;
    private float density;
    private Map cartParams, userInfo, classifyItem, classifyParams;
    /**
     * The bus is registered in init and unregistered in onDestroy. Between those calls,
     * onEventMainThread receives cart events.
     */
    private EventBus eventBus = EventBus.getDefault();
    private ServerDao serverDao;
    private int pageIndex;
    private String schoolId;
    List classifyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(this);
        menuViews = new ArrayList();
        // density converts dp to pixels for the row height. For example, 50 dp at density 2.0
        // gives 100 px.
        density = getResources().getDisplayMetrics().density;
        eventBus.register(this);
        schoolId = getIntent().getStringExtra("schoolid");
        cartParams = new HashMap();
        classifyParams = new HashMap();
        userInfo = new HashMap();
        classifyItem = new HashMap();
        serverDao = new ServerDao(this);
        classifyParams.put("JUDGEMETHOD", "YIKAOLAMART-CLASSIFY");
        // The request key is spelled "m_cumpusid" and carries the school id from the intent, which
        // may be null.
        classifyParams.put("m_cumpusid", schoolId);
        serverDao.ServerRequestCallback(classifyParams, requestListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settle button is reset to clickable and orange on every resume.
        settleTv.setClickable(true);
        settleTv.setBackgroundColor(getResources().getColor(R.color.orange));
        if (UserPrefs.isLoggedIn(MyApplication.app)) {
            userInfo = UserPrefs.getUserInfo(this);
            // cartParams is filled only here, while logged in. onEventMainThread resends the same
            // map, shop id "0" included.
            cartParams.put("JUDGEMETHOD", "YIKAOLAMART-CARTNUM");
            cartParams.put("m_name", (String) userInfo.get("m_userid"));
            cartParams.put("m_session", (String) userInfo.get("m_session"));
            cartParams.put("m_shopid", "0");
            cartParams.put("m_cumpusid", UserPrefs.getCampusId());
            serverDao.ServerRequestCallback(cartParams, requestListener);
        }
    }


    @OnClick(R.id.left_img)
    private void leftOnClick(View view) {
        finish();
    }

    @OnClick(R.id.car)
    private void carOnClick(View view) {
        if (!UserPrefs.isLoggedIn(this)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            EventBus.getDefault().post(new AnyEventType("2"));
            finish();
        }
    }

    @OnClick(R.id.settle)
    private void settleOnClick(View view) {
        if (!UserPrefs.isLoggedIn(MyApplication.app)) {
            startActivity(new Intent(MyApplication.app, LoginActivity.class));
        } else {
            EventBus.getDefault().post(new AnyEventType("2"));
            finish();
        }
    }

    final void buildMenu() {

        menuLayout.removeAllViews();
        // Resetting to -1 means no row counts as selected, so the first setCheckedView call below
        // always goes ahead.
        checkedIndex = -1;
        for (int i = 0; i < classifyList.size(); i++) {
            View view = inflater.inflate(R.layout.item_goodstype, null);
            LinearLayout menu = (LinearLayout) view.findViewById(R.id.menu);
            TextView nameText = (TextView) view.findViewById(R.id.name);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * density)));
            nameText.setTextColor(getResources().getColor(R.color.black));
            menu.setBackgroundColor(Color.WHITE);
            // The classifyItem field is overwritten on each pass and is left holding the last
            // category.
            classifyItem = (Map) classifyList.get(i);
            String classificationName = (String) classifyItem.get("m_classifyname");
            nameText.setText(classificationName);
            // The view id is the category index, which setCheckedView uses to find the row and its
            // data.
            view.setId(i);
            menuViews.add(view);
            view.setOnClickListener(new CategoryClickListener());
            menuLayout.addView(view);
        }
        // An empty category list leaves nothing to select.
        if (!classifyList.isEmpty())
            setCheckedView(((View) menuViews.get(0)));
    }

    //分类菜单
    class CategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            setCheckedView(v);
        }

    }

    private void setCheckedView(View v) {
        // Clicking the row that is already selected does nothing, so no new fragment is built.
        if (checkedIndex != v.getId()) {
            // -1 means nothing is selected yet, so there is no earlier row to restore to white and
            // black.
            if (checkedIndex != -1) {
                View view = (View) menuViews.get(checkedIndex);
                TextView nameText = (TextView) view.findViewById(R.id.name);
                nameText.setBackgroundColor(getResources().getColor(R.color.white));
                nameText.setTextColor(getResources().getColor(R.color.black));
            }
            TextView nameText2 = (TextView) v.findViewById(R.id.name);
            nameText2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_mall));
            nameText2.setTextColor(getResources().getColor(R.color.orange));
            checkedIndex = v.getId();
            Map classifyItem = (Map) classifyList.get(checkedIndex);
            String secondLevelClassification = (String) classifyItem.get("m_classifyid");
            // A new fragment is built for every selection, given this activity and the category's
            // "m_classifyid".
            Fragment secondclassificationFragment = new SecondLevelClassificationMenu(this, secondLevelClassification);
            showFragment(secondclassificationFragment);
        }
    }

    private void showFragment(Fragment secondclassificationFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, secondclassificationFragment);
        // The category reply may arrive after the screen was left and its state saved; the
        // menu is asked again whenever the screen is made anew.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.right_img)
    private void rightOnClick(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    Handler handler = new YKLmallHandler(this);

    private ServerDao.RequestListener requestListener = new YKLmallRequestListener(this);

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the request starts
     * from the UI thread.
     */
    public void onEventMainThread(shopcartEventType shopcartEventType) {
        if (UserPrefs.isLoggedIn(MyApplication.app)) {
            serverDao.ServerRequestCallback(cartParams, requestListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serverDao != null)
            serverDao.exit = true;
        // Unregistering stops cart events from reaching the activity after it is destroyed.
        eventBus.unregister(this);
    }

    @Override
    protected void loadData() {
    }

}
