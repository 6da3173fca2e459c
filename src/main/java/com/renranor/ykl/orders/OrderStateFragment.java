/*
 * Shows the state history of one order in a pull-to-refresh list. onCreateView injects the views,
 * sets viewCreated, and then raises its own visible hint to true. loadData runs loadOrderState
 * only when both flags are set. That method reads "orderno" from the activity intent, shows it,
 * and sends an ORDER-STATERECORDINFO request with the stored user id and session. reloadData and a
 * pull from the top resend the saved parameters to the same listener. Each row shows a record's
 * remark and its build time as formatted by DateUtil.formatToMinute.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.base.LazyFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderStateFragment extends LazyFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.state)
    TextView stateView;
    @ViewInject(R.id.orderno)
    TextView orderNoView;
    @ViewInject(R.id.info)
    private TextView infoView;
    @ViewInject(R.id.phone)
    TextView phoneView;
    @ViewInject(R.id.goodspic)
    ImageView goodsPicView;
    @ViewInject(R.id.listview)
    PullToRefreshListView refreshListView;
    @ViewInject(R.id.maincontain)
    private View mainContainer;
    @ViewInject(R.id.goodscount)
    TextView goodsCountView;

    MyListAdapter adapter;
    /**
     * State records are read as Maps with String values under m_stateremark and m_buildtime, as
     * the adapter below casts them.
     */
    List stateRecords;
    String orderNo;
    private Intent intent;
    private Map requestParams;
    private Map extraParams;
    private Map userInfo;
    /**
     * Created in loadOrderState; reloadData and onRefresh depend on it being set there.
     */
    private ServerDao serverDao;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_orderstate, container, false);
        ViewUtils.inject(this, rootView);
        this.layoutInflater = inflater;
        viewCreated = true;
        // Called after viewCreated is true, so any visibility check it triggers sees a ready view.
        setUserVisibleHint(true);
        return rootView;
    }

    Handler handler = new OrderStateHandler(this);

    @Override
    protected void loadData(){
        Log.i("INFO","isPrepared:" + viewCreated + ",isVisible:" + userVisible);
        if (viewCreated && userVisible){
            loadOrderState();
        }
    }
    private void loadOrderState(){
        wrapWithProgress(mainContainer);
        // The adapter starts with a null list, so it shows zero rows until records are put into
        // it.
        adapter = new MyListAdapter(null);
        intent = getActivity().getIntent();
        orderNo = intent.getStringExtra("orderno");
        // The order number is shown from the intent at once, before the server replies.
        orderNoView.setText(orderNo);
        requestParams = new HashMap();
        userInfo = UserPrefs.getUserInfo(getActivity());
        extraParams = new HashMap();
        serverDao = new ServerDao(getActivity());

        refreshListView.setAdapter(adapter);
        // Only pulling down from the top of the list starts a refresh; pulling up at the end does
        // nothing.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // This fragment implements OnRefreshListener, so a pull calls onRefresh below.
        refreshListView.setOnRefreshListener(this);

        requestParams.put("JUDGEMETHOD", "ORDER-STATERECORDINFO");
        requestParams.put("m_name", userInfo.get("m_userid"));
        requestParams.put("m_session", userInfo.get("m_session"));
        requestParams.put("m_orderno", orderNo);
        // The listener passed here is the same object used for reloads and pulls, so every reply
        // goes through one path.
        serverDao.ServerRequestCallback(requestParams,requestListener);
    }

    @Override
    protected void reloadData() {
        // Precondition: loadOrderState has already run; otherwise serverDao is null.
        serverDao.ServerRequestCallback(requestParams,requestListener);
    }

    /**
     * Created at construction with this fragment, so it exists before any request is sent.
     */
    private ServerDao.RequestListener requestListener = new OrderStateRequestListener(this);
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull resends the unchanged parameters, so the same order's records are fetched again.
        serverDao.ServerRequestCallback(requestParams,requestListener);
    }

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

        /**
         * Recycled views keep their holder in the tag, so the row layout is inflated only once per
         * reusable view.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if(convertView==null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_goods_delivery, null);
                holder.describe = (TextView)convertView.findViewById(R.id.describe);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            if(list!=null){
                Map map = (Map)list.get(i);
                holder.describe.setText((String)map.get("m_stateremark"));
                // The raw build time string is passed unchanged to DateUtil.formatToMinute, which
                // produces the shown text.
                String buildTime = (String) map.get("m_buildtime");
                holder.time.setText(DateUtil.formatToMinute(buildTime ));
            }
            return convertView;
        }
    }

    public class ViewHolder{
        public TextView describe,time;
    }

}
