/*
 * Shows the history-orders tab using the same flow as the other order tabs. onCreateView inflates
 * the shared order-list layout, injects views and sets viewCreated. loadData builds the list only
 * once viewCreated and userVisible are both true. The list refreshes from the bottom end and has
 * an item-click listener. A pull with no request object only stops the indicator; otherwise
 * requestParams go through serverDao to requestListener. onDestroy sets the request object's exit
 * flag when there is one.
 */
package com.renranor.ykl.shop;

import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.Map;

// 历史订单
public class HistoryOrdersFragment extends LazyFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.maincontain)
    private View mainContainer;
    @ViewInject(R.id.listview)
    PullToRefreshListView listView;
    private MyListAdapter adapter;

    private Map requestParams;
    private Map paramsMapB;
    private Map paramsMapC;
    private ArrayList orderList;

    /**
     * Nothing in this class assigns this, so every use guards against null.
     */
    private ServerDao serverDao;

    Handler handler = new HistoryOrdersHandler(this);
    private ServerDao.RequestListener requestListener = new HistoryOrdersRequestListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same container layout as the not-accepted tab; only the row layout differs.
        View view = inflater.inflate(R.layout.fragment_notacceptorders, container,
                false);
        // Must run before initViews, which uses mainContainer and listView without checks.
        ViewUtils.inject(this, view);
        layoutInflater = inflater;
        // loadData refuses to build the list until this is set, so views are never touched before
        // they are inflated.
        viewCreated = true;
        return view;
    }


    @Override
    protected void loadData() {

        Log.i("INFO",
                "isPrepared:" + viewCreated + ",isVisible:" + userVisible);
        // The list is only built when both the views exist and the fragment is visible; otherwise
        // the call does nothing.
        if (!viewCreated || !userVisible) {
            return;
        }

        initViews();
    }

    private void initViews() {
        wrapWithProgress(mainContainer);
        // Passing null makes the adapter report four placeholder rows.
        adapter = new MyListAdapter(null);
        listView.setAdapter(adapter);
        // Only pulling past the bottom of the list starts a refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new HistoryOrdersItemClickListener(this));
        showOriginalView();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // No order-list request exists yet (serverDao stays null), so the pull only ends.
        if (serverDao == null) {
            // Completion is posted rather than called inline so the library finishes switching
            // into its refreshing state before it is reset.
            listView.post(listView::onRefreshComplete);
            return;
        }
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this check onDestroy would throw whenever no request object exists.
        if (null != serverDao) {
            serverDao.exit = true;
        }
    }

    private class MyListAdapter extends BaseAdapter {

        public LayoutInflater inflater = LayoutInflater
                .from(HistoryOrdersFragment.this.getActivity());
        public ArrayList list;

        public MyListAdapter(ArrayList list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // With the null list from initViews this yields four rows, positions 0 to 3.
            if (null == list) {
                return 4;
            }
            return list.size();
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

            ViewHolder holder = null;

            if (convertView == null) {

                holder = new ViewHolder();
                // Rows use a second item layout with a date field in place of the order-state
                // field, and are inflated with a null parent.
                convertView = inflater.inflate(R.layout.item_manageorders2, null);

                holder.orderno = (TextView) convertView.findViewById(R.id.ordernumber);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.goodspic = (ImageView) convertView.findViewById(R.id.goodspic);
                holder.goodscount = (TextView) convertView.findViewById(R.id.goodscount);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.goodsnumber = (TextView) convertView.findViewById(R.id.number);
                // Storing the holder as the tag lets recycled rows reuse the seven cached lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // No holder field is filled, so every row shows only the layout's own content.
            return convertView;
        }

    }

    public class ViewHolder {
        public TextView orderno;
        public TextView date;

        public ImageView goodspic;
        public TextView goodscount;
        public TextView title;
        public TextView price;
        public TextView goodsnumber;
    }
}
