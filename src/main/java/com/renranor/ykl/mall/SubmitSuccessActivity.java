/*
 * Shows the screen that follows a submitted order, with a goods grid and three ways to leave it.
 * init reads "flag" and "orderNo" from the intent and sets a six-cell placeholder grid. It then
 * posts message 1002 to a handler built on this activity, which carries on the loading. The two
 * top buttons go to the home screen and differ only in the event they post ("2" or "0"). The
 * detail button opens the order detail for orderNo. Destroying the screen sets the exit flag on
 * its ServerDao.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseActivity;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.orders.OrderDetailFragmentActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.ypy.eventbus.EventBus;

import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_submitsuccess)
public class SubmitSuccessActivity extends BaseActivity {

    @ViewInject(R.id.maincontain)
    private FrameLayout mainContain;
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.gridview)
    private GridView gridView;
    /**
     * jifenTv and the fields below are package-private, so other classes in this package that hold
     * the activity can read and set them.
     */
    @ViewInject(R.id.jifen_tv)
    TextView jifenTv;
    @ViewInject(R.id.one)
    private TextView oneTv;
    @ViewInject(R.id.two)
    private TextView twoTv;
    Map updateOrderParams, addCartParams, userInfo;
    List itemList;
    MyGridAdapter gridAdapter;
    ServerDao serverDao;
    String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        wrapWithProgress(mainContain);
        // A missing extra defaults to 0. Only a flag of 1 switches the texts to the finished-order
        // wording.
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1) {
            titleTv.setText("订单完成");
            twoTv.setText("您的订单已完成");
        }
        orderNo = getIntent().getStringExtra("orderNo");
        System.out.println(orderNo);
        // The adapter starts with a null list, so the grid shows six empty cells until a list is
        // set.
        gridAdapter = new MyGridAdapter(null);
        gridView.setAdapter(gridAdapter);
        BitmapUtils bitmapUtils = XUtilsHolder.getBitmapUtils(MyApplication.app);
        // With pauseOnScroll false and pauseOnFling true, image loading pauses only while the grid
        // is flung.
        gridView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
        userInfo = UserPrefs.getUserInfo(this);
        serverDao = new ServerDao(this);
        // Sending the message instead of loading inline lets the handler run after init and
        // onCreate return, on the main thread.
        handler.sendEmptyMessage(1002);
    }

    @OnClick(R.id.left_img)
    private void leftOnClick(View view) {
        startActivity(new Intent(this, HomeFragmentActivity.class));
        EventBus.getDefault().post(new AnyEventType("2"));
        finish();
    }

    @OnClick(R.id.back)
    private void backOnClick(View view) {
        startActivity(new Intent(this, HomeFragmentActivity.class));
        EventBus.getDefault().post(new AnyEventType("0"));
        finish();
    }

    @OnClick(R.id.detail)
    private void detailOnClick(View view) {
        Intent intent = new Intent(this, OrderDetailFragmentActivity.class);
        // The outgoing extra key is "orderno" in lower case, unlike the "orderNo" key read in
        // init.
        intent.putExtra("orderno", orderNo);
        startActivity(intent);
        finish();
    }

    /**
     * Both the handler and the listener are created during field initialisation, before onCreate,
     * and each keeps this activity.
     */
    Handler handler = new SubmitSuccessHandler(this);

    ServerDao.RequestListener requestListener = new SubmitSuccessRequestListener(this);

    class MyGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public List list;
        final SubmitSuccessActivity activity = SubmitSuccessActivity.this;

        public MyGridAdapter(List list) {
            this.inflater = LayoutInflater.from(SubmitSuccessActivity.this);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields six placeholder cells, matching the early return in getView.
            return list == null ? 6 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // This method can only be used once list is set. On the placeholder grid, list.get
            // would throw.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_goodslist2, null);
                holder = new GoodsHolder();
                holder.picture = (ImageView) convertView.findViewById(R.id.goods_pic);
                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                holder.countText = (TextView) convertView.findViewById(R.id.count);
                holder.priceText = (TextView) convertView.findViewById(R.id.price);
                holder.addButton = (ImageView) convertView.findViewById(R.id.add);
                convertView.setTag(holder);
            } else {
                holder = (GoodsHolder) convertView.getTag();
            }
            // Placeholder cells return the inflated layout with no data bound.
            if (list == null) {
                return convertView;
            }
            Map map = (Map) list.get(position);
            String m_picturelist = (String) map.get("m_picturelist");
            Object tag = holder.picture.getTag();
            // The URL is cached in the image view's tag so a recycled view reloads only when its
            // URL changes; goods without a "m_picturelist" show with no picture.
            if (m_picturelist == null || !m_picturelist.equals(tag)) {
                XUtilsHolder.getBitmapUtils(SubmitSuccessActivity.this).display(holder.picture, m_picturelist);
                holder.picture.setTag(m_picturelist);
            }
            holder.titleText.setText((String) map.get("m_name"));
            holder.countText.setText((String) map.get("m_soldnum"));
            holder.priceText.setText("￥" + (String) map.get("m_price"));
            // Fresh listeners are made on each bind, so a recycled cell acts on the goods map of
            // its current row.
            holder.addButton.setOnClickListener(new SubmitSuccessAddCartListener(this, map));
            holder.picture.setOnClickListener(new SubmitSuccessGoodsDetailListener(this, map));
            return convertView;
        }
    }

    private final class GoodsHolder {
        public ImageView picture;
        public TextView titleText;
        public TextView countText;
        public TextView priceText;
        public ImageView addButton;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the screen is destroyed before init built
        // serverDao.
        if (serverDao != null)
            serverDao.exit = true;
    }
}
