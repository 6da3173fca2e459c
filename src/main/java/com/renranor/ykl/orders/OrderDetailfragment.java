/*
 * Shows one order's details in a fragment that loads lazily. Once the view is inflated and
 * injected, loadData sends one server request, and only when both viewCreated and userVisible are
 * set. The request uses the "orderno" extra from the hosting activity's intent plus the stored
 * user id and session, and it is handed a listener object built with this fragment. reloadData
 * resends the saved parameters, so loadOrderDetail must have run first. An inner adapter draws
 * goods lines from maps holding name, count and price strings.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.base.LazyFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailfragment extends LazyFragment {

    @ViewInject(R.id.maincontain)
    private View mainContainer;
    @ViewInject(R.id.shopname)
    private TextView shopNameView;
    @ViewInject(R.id.listview)
    private NoScrollListView listView;
    @ViewInject(R.id.orderno)
    TextView orderNoView;
    @ViewInject(R.id.time)
    TextView timeView;
    @ViewInject(R.id.payway)
    TextView payWayView;
    @ViewInject(R.id.name)
    TextView nameView;
    @ViewInject(R.id.phone)
    TextView phoneView;
    @ViewInject(R.id.address)
    TextView addressView;
    @ViewInject(R.id.delivery)
    TextView deliveryView;

    @ViewInject(R.id.packet_fee)
    TextView packetFeeView;
    @ViewInject(R.id.baozhuang_layout)
    LinearLayout baozhuangLayout;
    @ViewInject(R.id.baozhuang)
    TextView baozhuangView;
    @ViewInject(R.id.delivery_fee)
    TextView deliveryFeeView;
    @ViewInject(R.id.discount_online)
    TextView discountOnlineView;
    @ViewInject(R.id.totalprice)
    TextView totalPriceView;
    @ViewInject(R.id.discount)
    TextView discountView;
    @ViewInject(R.id.shouldpay)
    TextView shouldPayView;
    List goodsList;
    MyListAdapter adapter;
    private ServerDao serverDao;
    /**
     * Kept after the first load so reloadData can resend exactly the same request without
     * rebuilding it.
     */
    private Map requestParams;
    private Intent intent;
    private String orderNo;
    private Map userInfo;
    String payType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_orderdetail, container, false);
        // Must follow inflation: the @ViewInject fields are looked up inside rootView and stay
        // null until this call.
        ViewUtils.inject(this, rootView);
        this.layoutInflater = inflater;
        // Set only after injection, so the load guarded by this flag never touches unresolved
        // views.
        viewCreated = true;
        return rootView;
    }

    /**
     * Built during field initialization with this fragment instance, before any view exists.
     */
    Handler handler = new OrderDetailHandler(this);

    @Override
    protected void loadData(){
        Log.i("INFO","isPrepared:" + viewCreated + ",isVisible:" + userVisible);
        // If either flag is false nothing is loaded and nothing is queued; a later loadData call
        // must try again.
        if (viewCreated && userVisible){
            loadOrderDetail();
        }
    }

    private void loadOrderDetail(){
        // Runs before any field is read from the intent, so the container is wrapped while the
        // request is in flight.
        wrapWithProgress(mainContainer);
        intent = getActivity().getIntent();
        // A missing extra yields null, which HashMap accepts, so m_orderno is then sent as null.
        orderNo = intent.getStringExtra("orderno");
        // A null list makes getCount return 0, so the list starts empty until new data is placed
        // in the adapter.
        adapter = new MyListAdapter(null);
        listView.setAdapter(adapter);

        requestParams = new HashMap();
        userInfo = UserPrefs.getUserInfo(getActivity());
        serverDao = new ServerDao(getActivity());
        requestParams.put("JUDGEMETHOD", "ORDER-STATEANDINFO");
        // The server's m_name key carries the stored m_userid value, not a display name.
        requestParams.put("m_name", userInfo.get("m_userid"));
        requestParams.put("m_session", userInfo.get("m_session"));
        requestParams.put("m_orderno", orderNo);
        // The request goes out with requestListener, a field set when the fragment was
        // constructed, so it is never null here.
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

    @Override
    protected void reloadData() {
        // Reuses serverDao and requestParams, which exist only after loadOrderDetail; before that,
        // serverDao is null.
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

    private ServerDao.RequestListener requestListener = new OrderDetailRequestListener(this);


    /**
     * Each list element must be a Map whose m_name, m_num and m_price values are Strings; getItem
     * and getItemId return fixed values.
     */
    class MyListAdapter extends BaseAdapter {
        public List list;
        public LayoutInflater inflater = LayoutInflater.from(getActivity());
        public MyListAdapter(List list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list==null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in the view's tag is reused and no findViewById lookup is repeated.
            if(convertView==null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_goodsdetail, null);
                holder.goodsname = (TextView)convertView.findViewById(R.id.goodsname);
                holder.count = (TextView)convertView.findViewById(R.id.count);
                holder.price = (TextView)convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            // Guards against the empty adapter created in loadOrderDetail. getCount already
            // returns 0 in that case, so this is a second check.
            if(list!=null){
                Map map = (Map)list.get(i);
                holder.goodsname.setText((String)map.get("m_name"));
                // Example: m_num "2" shows "x2" and m_price "12.50" shows "￥12.50". A value that
                // is not a String throws ClassCastException.
                holder.count.setText("x" + (String)map.get("m_num"));
                holder.price.setText("￥" +  (String)map.get("m_price"));
            }
            return convertView;
        }
    }

    public class ViewHolder{
        public TextView goodsname,count,price;
    }
}
