/*
 * Lists orders returned by a USER-ORDER-INFO request, each row holding its goods in a nested list
 * that does not scroll. initViews, called from onCreateView, registers with EventBus and wires the
 * adapter, pull-to-refresh, image scroll pausing and item clicks. Each time the fragment becomes
 * visible, setUserVisibleHint builds fresh parameters and sends them. Pull-to-refresh, loadData
 * and a "refresh" event resend them through the same listener and handler objects, which are given
 * this fragment. Rows whose m_state is "0" get cancel and pay buttons, and the cancel button leads
 * to a dialog whose OK button cancels the order.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.entities.RefreshEventType;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.NoScrollListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayWattingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
    @ViewInject(R.id.listview)
    PullToRefreshListView refreshListView;
    @ViewInject(R.id.maincontain)
    private View mainContainer;
    @ViewInject(R.id.redpacketintro)
    private LinearLayout redPacketIntroView;
    MyListAdapter adapter;
    /**
     * Created in initViews with the hosting activity.
     */
    ProgressDialogHelper helper;
    Map requestParams;
    Map cancelParams;
    Map userInfo;
    /**
     * Orders are read as Maps whose m_goodsinfo entry is an ArrayList of goods Maps, as the
     * adapters cast them.
     */
    ArrayList orderList;
    /**
     * Created in setUserVisibleHint, and only when the hint is true; onRefresh, loadData and the
     * event handler all use it.
     */
    ServerDao serverDao;
    List orderNoList;
    /**
     * Read once in initViews. It turns the dialog's size in density-independent units into pixels.
     */
    private float screenDensity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_paywatting, container, false);
        ViewUtils.inject(this, rootView);
        this.layoutInflater = inflater;
        // Runs after injection because it configures the injected list and container.
        initViews();
        return rootView;
    }



    /**
     * Each call with a true hint replaces requestParams, userInfo and serverDao with new objects
     * and sends the request again. A false hint only passes through to super.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            wrapWithProgress(mainContainer);
            requestParams = new HashMap();
            userInfo = UserPrefs.getUserInfo(getActivity());
            serverDao = new ServerDao(getActivity());
            requestParams.put("JUDGEMETHOD", "USER-ORDER-INFO");
            requestParams.put("m_name", userInfo.get("m_userid"));
            requestParams.put("m_session", userInfo.get("m_session"));
            // m_sign and m_time are sent as fixed strings "2" and "1" on every load.
            requestParams.put("m_sign", "2");
            requestParams.put("m_time", "1");
            requestParams.put("m_cumpusid", UserPrefs.getCampusId());
            serverDao.ServerRequestCallback(requestParams, requestListener);
        }
    }

    private void initViews(){
        // Registration here pairs with unregister in onDestroy, so onEventMainThread receives
        // events only while the fragment exists.
        EventBus.getDefault().register(this);
        wrapWithProgress(mainContainer);

        helper = new ProgressDialogHelper(getActivity());
        // Example: a density of 2.0 makes the 250 by 150 dialog 500 by 300 pixels.
        screenDensity = getActivity().getResources().getDisplayMetrics().density;

        adapter = new MyListAdapter(null);
        refreshListView.setAdapter(adapter);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(this);
        // The two flags are pauseOnScroll=false and pauseOnFling=true, so image loading pauses
        // only during flings, not ordinary scrolling.
        refreshListView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app),
                false, true));
        // Created empty here, once per view creation.
        cancelParams = new HashMap();
        refreshListView.setOnItemClickListener(new PayWaitingItemClickListener(this));
    }

    /**
     * Built at construction with this fragment, so every request in this class shares one
     * listener.
     */
    ServerDao.RequestListener requestListener = new PayWaitingRequestListener(this);

    /**
     * Also receives this fragment instance and is created before any view exists.
     */
    Handler handler = new PayWaitingHandler(this);

    class MyListAdapter extends BaseAdapter {
        final PayWattingFragment fragment = PayWattingFragment.this;
        /**
         * Starts as null from initViews, so the list shows zero rows until data is put into the
         * adapter.
         */
        public ArrayList list;
        public LayoutInflater inflater = LayoutInflater.from(getActivity());

        public MyListAdapter(ArrayList list) {
            this.list = list;
        }

        @Override
        public int getCount() {

            return list == null ? 0 : list.size();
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
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_orders, null);
                holder.listView = (NoScrollListView) convertView.findViewById(R.id.sublist);
                holder.orderNo = (TextView) convertView.findViewById(R.id.ordernumber);
                holder.state = (TextView) convertView.findViewById(R.id.orderstate);
                holder.btn1 = (Button) convertView.findViewById(R.id.btn1);
                holder.btn2 = (Button) convertView.findViewById(R.id.btn2);
                holder.more = (Button) convertView.findViewById(R.id.more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (list != null) {
                final Map map = (Map) list.get(i);
                holder.orderNo.setText((String) map.get("m_orderno"));
                String state = (String) map.get("m_state");
                // Both buttons are set visible on every bind, whatever the recycled row had
                // before.
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.VISIBLE);
                // Only state "0" sets the button texts, the state label and the two click
                // listeners. For any other state these views keep what a recycled row last held.
                if(TextUtils.equals("0",state)){  // 待付款
                    holder.btn1.setText("取消订单");
                    holder.btn2.setText("付款");
                    holder.state.setText("待付款");
                    // Inside the adapter, this is the adapter, not the fragment; the listener
                    // receives the adapter plus the order map.
                    holder.btn1.setOnClickListener(new PayWaitingOpenCancelDialogClickListener(this, map)); // 取消订单功能
                    holder.btn2.setOnClickListener(new PayOnlineClickListener(this, map));
                }

                // A new sub-adapter is made on every bind. A null m_goodsinfo gives zero goods
                // rows.
                holder.listView.setAdapter(new MySubListAdapter((ArrayList) map.get("m_goodsinfo")));
                holder.listView.setOnItemClickListener(new PayWaitingGoodsItemClickListener(this, map));
                // The row's "more" button and its goods list both receive the same order map, so
                // they act on this row's order.
                holder.more.setOnClickListener(new PayWaitingDetailClickListener(this, map));
            }
            return convertView;
        }
    }

    /**
     * The dialog is shown before its window is changed. The custom layout and fixed size are set
     * on the window after show().
     */
    void showCancelOrderDialog(final String orderNo){
        final AlertDialog cancelDialog = new AlertDialog.Builder(getActivity()).create();
        cancelDialog.show();
        Window window = cancelDialog.getWindow();
        // Tapping outside the dialog dismisses it without cancelling the order.
        cancelDialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.dialog_cancel);
        window.setLayout((int) (250 * screenDensity),
                (int) (150 * screenDensity));

        Button okButton = (Button) window.findViewById(R.id.btn_ok);
        // The OK button cancels the order through PayWaitingCancelOrderClickListener, which gets this
        // fragment, the dialog and the order number.
        okButton.setOnClickListener(new PayWaitingCancelOrderClickListener(this, cancelDialog, orderNo));
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        // The cancel button's listener gets the dialog, so it can act on this dialog instance.
        cancelButton.setOnClickListener(new PayWaitingCancelDialogListener(this, cancelDialog));
    }

    /**
     * Holds one order's goods. Each element is a Map with m_picturelist, m_name, m_price and m_num
     * String values.
     */
    private class MySubListAdapter extends BaseAdapter{
        public ArrayList list;
        public LayoutInflater inflater = LayoutInflater.from(getActivity());

        public MySubListAdapter(ArrayList list) {
            this.list = list;
        }

        @Override
        public int getCount() {

            return list == null ? 0 : list.size();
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
            // The holder comes from the view tag when the view is recycled. The image view's own
            // tag separately records which picture address it last displayed.
            SubViewHolder subViewHolder = null;
            if(convertView == null){
                subViewHolder = new SubViewHolder();
                convertView = inflater.inflate(R.layout.item_ordersublist,null);
                subViewHolder.goodspic = (ImageView) convertView.findViewById(R.id.goodspic);
                subViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                subViewHolder.price = (TextView) convertView.findViewById(R.id.price);
                subViewHolder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(subViewHolder);
            }else{
                subViewHolder = (SubViewHolder) convertView.getTag();
            }
            if(list != null){
                Map map = (Map) list.get(i);
                String goodspic = (String) map.get("m_picturelist");
                // The image is reloaded only when its address differs from the one tagged on the
                // recycled view, avoiding flicker; a null m_picturelist is always displayed.
                if(goodspic == null || !goodspic.equals(subViewHolder.goodspic.getTag())){
                    XUtilsHolder.getBitmapUtils(getActivity()).display(subViewHolder.goodspic,goodspic);
                    subViewHolder.goodspic.setTag(goodspic);
                }
                subViewHolder.title.setText((String) map.get("m_name"));
                // Example: m_price "9.9" with m_num "3" shows "￥9.9" and "x3".
                subViewHolder.price.setText("￥" +  (String) map.get("m_price"));
                subViewHolder.count.setText("x" + (String) map.get("m_num"));
            }
            return convertView;
        }
    }

    public class ViewHolder{
        public NoScrollListView listView;
        public TextView orderNo,state;
        public Button btn1,btn2,more;
    }
    public class SubViewHolder{
        public ImageView goodspic;
        public TextView title,price,count;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Needs a prior visible hint; otherwise serverDao and requestParams are still null.
        serverDao.ServerRequestCallback(requestParams,requestListener);
    }

    /**
     * Delivered on the main thread by EventBus. It acts only while this page is visible and the
     * event string is exactly "refresh".
     */
    public void onEventMainThread(RefreshEventType eventType){
        Log.i("INFO", "---unpaid-----1--------");
        if(getUserVisibleHint()){
            Log.i("INFO", "---unpaid-----2--------");
            if(TextUtils.equals("refresh",eventType.getEventStr())){
                // The same keys are written again into the existing map, so values such as session
                // and campus id are read fresh before resending.
                requestParams.put("JUDGEMETHOD", "USER-ORDER-INFO");
                requestParams.put("m_name", userInfo.get("m_userid"));
                requestParams.put("m_session", userInfo.get("m_session"));
                requestParams.put("m_sign", "2");
                requestParams.put("m_time", "1");
                requestParams.put("m_cumpusid", UserPrefs.getCampusId());
                serverDao.ServerRequestCallback(requestParams, requestListener);
                // The progress display is started after the request is handed off.
                showProgress();
            }
        }
    }

    @Override
    protected void loadData(){
        // Resends the last parameters; like onRefresh, it depends on setUserVisibleHint having
        // created serverDao.
        serverDao.ServerRequestCallback(requestParams,requestListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // serverDao may still be null if the fragment was never visible, so the exit flag is set
        // only when one exists.
        if(serverDao != null){
            serverDao.exit = true;
        }
        // Pairs with the registration in initViews, so this fragment receives no further refresh
        // events.
        EventBus.getDefault().unregister(this);
    }
}
