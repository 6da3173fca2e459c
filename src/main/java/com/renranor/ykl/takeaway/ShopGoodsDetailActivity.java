/*
 * Shows the detail page of one goods item. On create it reads the goods id and shop id from the
 * launching intent, sets up a banner and a review list, and sends a detail request through
 * ServerDao. The add-to-cart button sends a second request through ServerDao with the same
 * requestListener, built from the stored user info and shop id. That listener and the handler are
 * separate classes given this activity, and the package-visible fields (views, urlList, handler)
 * can be reached by them. initBanner copies urlList and four label strings into the banner and
 * rebuilds it.
 */
package com.renranor.ykl.takeaway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.widget.BannerView;
import com.renranor.ykl.widget.RatingBarSmall2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家菜品详情页面
 * 
 */
@ContentView(R.layout.activity_shopgoodsdetail)
public class ShopGoodsDetailActivity extends Activity implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.name)
    TextView nameView;

    @ViewInject(R.id.sellcount)
    TextView sellCountView;

    @ViewInject(R.id.ratingbar)
    private RatingBarSmall2 ratingBar;

    @ViewInject(R.id.price)
    TextView priceView;

    @ViewInject(R.id.originprice)
    TextView originalPriceView;

    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;
    private MyListAdapter adapter;

    @ViewInject(R.id.layout01)
    private LinearLayout bannerContainer;
    ArrayList urlList;
    private ArrayList strList;
    private BannerView banner;

    // 获取网络数据
    private Map detailParams;
    private Map cartParams;
    private ServerDao serverDao;
    Handler handler = new GoodsDetailHandler(this);

    private String goodsId;
    private Map userInfo;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init: it fills every @ViewInject field and applies the @ContentView
        // layout, and init dereferences those views right away.
        ViewUtils.inject(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsid");
        shopId = intent.getStringExtra("shopid");

        cartParams = new HashMap<String, String>();
        userInfo = UserPrefs.getUserInfo(this);
        detailParams = new HashMap<String, String>();
        serverDao = new ServerDao(this);
        // With a null list, getCount returns 5, so five placeholder review rows are shown until a
        // real list is set.
        adapter = new MyListAdapter(null);
        listView.setAdapter(adapter);
        // Only pulling from the end starts a refresh, and onRefresh only stops the spinner.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);

        ratingBar.setmClickable(false);
        // The star count is fixed at 4 here and is not taken from the goods data.
        ratingBar.setStar(4);

        // 轮播图控件
        urlList = new ArrayList();
        strList = new ArrayList();
        // bannerListener is declared further down, but field initializers run when the activity is
        // constructed, so it is already set here. The banner starts with empty lists that
        // initBanner fills later.
        banner = new BannerView(ShopGoodsDetailActivity.this, urlList, strList, bannerListener);
        bannerContainer.addView(banner);
        bannerContainer.setFocusable(true);
        bannerContainer.setFocusableInTouchMode(true);
        bannerContainer.requestFocus();

        // 准备访问商品详细信息数据
        detailParams.put("JUDGEMETHOD", "YIKAOLAMART-GOODSDETAILINFO");
        // getStringExtra returns null when the intent has no "goodsid" extra, and HashMap accepts
        // that null value.
        detailParams.put("m_goodsid", goodsId);

        // 访问服务器
        serverDao.ServerRequestCallback(detailParams, requestListener);
    }

    @OnClick(R.id.goodsdetail_back)
    private void backOnClick(View view) {
        finish();
    }

    @OnClick(R.id.goodsdetail_addcart)
    private void addOnClick(View view) {
        // 准备访问购物车
        cartParams.put("JUDGEMETHOD", "YIKAOLAMART-ADDCART");
        // cartParams is reused across taps, so each tap overwrites the previous values and sends a
        // fresh request for one more unit.
        cartParams.put("m_goodsid", goodsId);
        // The user id from the stored user info goes under the key m_name, next to the session
        // token.
        cartParams.put("m_name", userInfo.get("m_userid"));
        cartParams.put("m_session", userInfo.get("m_session"));
        cartParams.put("m_num", "1");
        cartParams.put("m_flag", "2");
        cartParams.put("m_shopid", shopId);
        cartParams.put("m_cumpusid", UserPrefs.getCampusId());

        // 访问服务器
        serverDao.ServerRequestCallback(cartParams, requestListener);
    }

    // 轮播条监听器
    private BannerView.OnBannerItemClickListener bannerListener = new BannerPageListener(this);

    /**
     * Caches a review row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView headpic;
        public TextView phone;
        public TextView time;
        public TextView content;
    }

    private class MyListAdapter extends BaseAdapter {

        public List list;
        public LayoutInflater inflater = LayoutInflater.from(ShopGoodsDetailActivity.this);

        public MyListAdapter(List list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as 5 rows, not 0, so the placeholder rows appear.
            return list == null ? 5 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflates the row and caches its child views. No position data is bound, so each
            // row shows the item_goodsevaluate layout as inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_goodsevaluate, null);

                holder.headpic = (ImageView) convertView.findViewById(R.id.headpic);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            return convertView;
        }

    }

    /**
     * Receives both the detail response and the add-to-cart response, because the same instance is
     * passed to both requests.
     */
    ServerDao.RequestListener requestListener = new GoodsDetailRequestListener(this);

    // 完善轮播图
    final void initBanner() {
        // Appends the labels "0" to "3" on every call. A second call leaves eight labels against
        // the same urlList.
        for (int i = 0; i < 4; i++)
            strList.add(i + "");
        banner.setUrlList(urlList);
        banner.setStrList(strList);
        banner.initView();
        bannerContainer.setFocusable(true);
        bannerContainer.setFocusableInTouchMode(true);
        bannerContainer.requestFocus();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Only stops the spinner, and nothing is reloaded. It is posted so onRefreshComplete runs
        // after this callback has returned.
        listView.post(listView::onRefreshComplete);
    }

}
