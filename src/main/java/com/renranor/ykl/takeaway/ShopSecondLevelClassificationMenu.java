/*
 * A fragment listing the goods in one second-level category of a shop. initView takes the category
 * and shop ids from the arguments, wraps the container with a progress view and requests the goods
 * for that category id through ServerDao. ShopMenuRequestListener and ShopMenuHandler are given
 * this fragment, and several fields are package-visible, so classes in this package can reach the
 * adapter and its data. The adapter binds one map per row and attaches a new add-to-cart listener
 * to each bound row, while a separate item-click listener handles taps on the list.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.RatingBarSmall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家二级菜单
 * 
 */
public class ShopSecondLevelClassificationMenu extends BaseFragment {

    /**
     * Container wrapped by wrapWithProgress in initView.
     */
    @ViewInject(R.id.maincontain)
    private FrameLayout mainContainer;

    @ViewInject(R.id.listview)
    private ListView listView;

    private Intent intent;

    MySubListAdapter adapter;
    List<String> goodsIds;
    private Map requestParams;
    Map userInfo;
    ArrayList<Map<String, String>> dataList;
    ServerDao serverDao;
    Handler handler = new ShopMenuHandler(this);
    ServerDao.RequestListener requestListener = new ShopMenuRequestListener(this);
    private String classifyId;
    Activity hostActivity;
    String shopId;

    /**
     * Used when the system recreates the fragment; initView then takes the ids from the arguments
     * it keeps.
     */
    public ShopSecondLevelClassificationMenu() {
    }

    /**
     * The ids are also kept in the arguments, which outlive a recreation.
     */
    public ShopSecondLevelClassificationMenu(Activity activity, String id, String shopid) {
        // These fields are reassigned in initView from getActivity and the arguments, so the
        // arguments are what actually count.
        classifyId = id;
        hostActivity = activity;
        shopId = shopid;
        Bundle arguments = new Bundle();
        arguments.putString("classifyid", id);
        arguments.putString("shopid", shopid);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_shopsecondlevelmenu, container, false);
        ViewUtils.inject(this, contentView);
        this.layoutInflater = inflater;
        initView();
        return contentView;
    }

    private void initView() {
        // A recreated fragment has these only through its arguments and its new activity.
        hostActivity = getActivity();
        // Needs the arguments set by the three-argument constructor. A fragment built only with
        // the empty constructor and no arguments gets null from getArguments here.
        classifyId = getArguments().getString("classifyid");
        shopId = getArguments().getString("shopid");
        wrapWithProgress(mainContainer);
        intent = new Intent();
        // Starts with a null list, which getCount reports as 0 rows, until a response supplies
        // data.
        adapter = new MySubListAdapter(null);

        listView.setAdapter(adapter);
        // With pauseOnScroll false and pauseOnFling true, images keep loading while the list is
        // dragged but pause during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app), false, true));

        userInfo = UserPrefs.getUserInfo(hostActivity);

        requestParams = new HashMap<String, String>();
        serverDao = new ServerDao(hostActivity);

        // 访问服务器
        requestParams.put("JUDGEMETHOD", "GET-STOREINFO-GOODSINFO");
        // The request is keyed only by the category id; shopId is not sent.
        requestParams.put("m_classifyid", classifyId);
        serverDao.ServerRequestCallback(requestParams, requestListener);

        listView.setOnItemClickListener(new ShopMenuItemClickListener(this));
    }

    class MySubListAdapter extends BaseAdapter {

        final ShopSecondLevelClassificationMenu menu = ShopSecondLevelClassificationMenu.this;
        public ArrayList list;
        /**
         * Taken when the adapter is built in initView, when getActivity already returns the host.
         */
        public LayoutInflater inflater = LayoutInflater.from(ShopSecondLevelClassificationMenu.this.getActivity());

        public MySubListAdapter(ArrayList list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(int position, View v, ViewGroup parent) {
            SubViewHolder h;
            // Only the first use of a row finds its child views. Recycled rows reuse them from the
            // tag.
            if (v == null) {
                h = new SubViewHolder();
                v = inflater.inflate(R.layout.item_shop_goods, null);

                h.goodspic = (ImageView) v.findViewById(R.id.goodspic);
                h.name = (TextView) v.findViewById(R.id.name);
                h.ratingbar = (RatingBarSmall) v.findViewById(R.id.ratingbar);
                h.sellcount = (TextView) v.findViewById(R.id.sellcount);
                h.price = (TextView) v.findViewById(R.id.price);
                h.addcart = (ImageView) v.findViewById(R.id.addcart);
                h.originalprice = (TextView) v.findViewById(R.id.originalprice);
                v.setTag(h);
            } else
                h = (SubViewHolder) v.getTag();

            // Without a list, the row is returned as inflated with no data bound.
            if (list != null) {
                h.ratingbar.setmClickable(false);
                // Each entry is a map of strings keyed by server field names such as m_name,
                // m_price and m_starnum.
                Map item = (Map) list.get(position);
                h.name.setText((String) item.get("m_name"));
                h.sellcount.setText((String) item.get("m_soldnum"));
                h.price.setText("￥" + item.get("m_price"));
                h.originalprice.setText("￥" + item.get("m_marketprice"));
                // Integer.valueOf throws NumberFormatException if m_starnum is missing or not an
                // integer, e.g. "4.5".
                h.ratingbar.setStar(Integer.valueOf((String) item.get("m_starnum")));
                final String pictureUrl = (String) item.get("m_picturelist");
                // The url is kept as the view's tag so a recycled row does not reload the image it
                // already shows. A null m_picturelist is always displayed (with no picture).
                if (pictureUrl == null || !pictureUrl.equals(h.goodspic.getTag())) {
                    XUtilsHolder.getBitmapUtils(hostActivity).display(h.goodspic, pictureUrl);
                    h.goodspic.setTag(pictureUrl);
                }
                // A new listener is made on every bind, so a recycled row's button always refers
                // to the item now shown.
                h.addcart.setOnClickListener(new ShopMenuAddCartListener(this, item));
            }
            return v;
        }
    }

    /**
     * Cached child views of one goods row, stored in the row's tag.
     */
    public class SubViewHolder {
        public ImageView goodspic;
        public TextView name;
        public RatingBarSmall ratingbar;
        public TextView sellcount;
        public TextView price;
        public ImageView addcart;
        public TextView originalprice;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }
}
