/*
 * Lists the user's orders fetched with USER-ORDER-INFO and m_sign 3, rendering each as a row with
 * a nested goods list and buttons for contacting service and opening order details. Each switch to
 * visible builds a new ServerDao and request map and sends it. Pull-to-refresh, loadData and a
 * "refresh" event resend that map, so they require the tab to have been visible at least once.
 * Replies go to requestListener, built with this fragment, and the click listeners and both
 * confirmation dialogs are given the fragment or the row adapter. initViews registers with the
 * default EventBus; onDestroy unregisters and sets the ServerDao exit flag.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

//待发货
public class GoodsWattingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.maincontain)
    private View mainContainer;
    @ViewInject(R.id.listview)
    PullToRefreshListView pullListView;
    /**
     * Starts with a null list, so the list is empty until the adapter's list field is assigned.
     */
    MyListAdapter adapter;
    /**
     * Only exists after the tab has been visible once; every refresh path reuses it.
     */
    Map<String, String> requestParams;
    Map<String, String> userInfo;
    ArrayList orders;
    ServerDao serverDao;
    @ViewInject(R.id.redpacketintro)
    private LinearLayout redPacketIntro;
    List orderNoList;
    private float density;
    Map cancelParams;
    /**
     * Both the handler and the listener are built at construction with this fragment, so they
     * exist before any request is sent.
     */
    Handler handler = new GoodsWattingHandler(this);
    ServerDao.RequestListener requestListener = new GoodsRequestListener(this);
    ProgressDialogHelper dialogHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paywatting, container, false);
        // Injection has to precede initViews, which uses the injected views.
        ViewUtils.inject(this, view);
        layoutInflater = inflater;
        initViews();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // True only when switching to visible; each switch makes a new ServerDao and request map,
        // replacing the previous ones.
        if (getUserVisibleHint()) {
            wrapWithProgress(mainContainer);
            requestParams = new HashMap<String, String>();
            userInfo = UserPrefs.getUserInfo(getActivity());
            serverDao = new ServerDao(getActivity());
            requestParams.put("JUDGEMETHOD", "USER-ORDER-INFO");
            requestParams.put("m_name", userInfo.get("m_userid"));
            requestParams.put("m_session", userInfo.get("m_session"));
            // m_sign 3 is what separates this tab's request from the evaluate tab's, which sends
            // 5.
            requestParams.put("m_sign", 3 + "");
            requestParams.put("m_time", 1 + "");
            requestParams.put("m_cumpusid", UserPrefs.getCampusId());
            serverDao.ServerRequestCallback(requestParams, requestListener);
        }
    }


    private void initViews() {
        EventBus.getDefault().register(this);
        dialogHelper = new ProgressDialogHelper(getActivity());
        wrapWithProgress(mainContainer);
        // Used only to turn the dialogs' dp sizes into pixels.
        density = getActivity().getResources().getDisplayMetrics().density;
        adapter = new MyListAdapter(null);
        pullListView.setAdapter(adapter);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        // Images keep loading during a normal scroll and pause during a fling.
        pullListView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app), false, true));

        pullListView.setOnItemClickListener(new OrderItemClickListener(this));
    }

    private void showCancelDialog(final String orderNo) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.dialog_cancel);
        // 250 x 150 dp scaled by density and truncated: density 2.0 gives 500 x 300 px.
        int width = (int) (250 * density);
        int height = (int) (150 * density);
        window.setLayout(width, height);
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        // The OK listener gets the dialog and the order number; the cancel listener gets only the
        // dialog.
        ok.setOnClickListener(new CancelOrderClickListener(this,dialog,orderNo));
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new CancelDialogClickListener(this,dialog));

    }

    final void showCallServiceDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // show() must come before getWindow().setContentView so the content set here replaces the
        // dialog's default layout.
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.dialog_cancel);
        int width = (int) (250 * density);
        int height = (int) (150 * density);
        window.setLayout(width, height);
        // Reuses the cancel dialog's layout and changes only its message text.
        TextView textView = (TextView) window.findViewById(R.id.tv_info);
        textView.setText("是否拨打客服电话");
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new ServicePhoneDialogListener(this,dialog));
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new CancelDialogListener(this,dialog));
    }


    public void onEventMainThread(RefreshEventType event) {
        if (getUserVisibleHint()) {
            if (TextUtils.equals("refresh", event.getEventStr())) {
                requestParams.put("JUDGEMETHOD", "USER-ORDER-INFO");
                // userInfo is the copy read at the last visible switch; unlike the evaluate tab,
                // it is not reread here.
                requestParams.put("m_name", userInfo.get("m_userid"));
                requestParams.put("m_session", userInfo.get("m_session"));
                requestParams.put("m_sign", 3 + "");
                requestParams.put("m_time", 1 + "");
                requestParams.put("m_cumpusid", UserPrefs.getCampusId());
                serverDao.ServerRequestCallback(requestParams, requestListener);
                showProgress();
            }
        }
    }

    @Override
    protected void loadData() {
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serverDao != null) {
            serverDao.exit = true;
        }
        // Matches the register call in initViews, so no events reach this fragment after destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refView) {
        // Resends the existing requestParams unchanged.
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

    class MyListAdapter extends BaseAdapter {
        /**
         * Inside getView, "this" is the adapter, which is what the listeners receive; this field
         * lets them reach the enclosing fragment.
         */
        final GoodsWattingFragment fragment = GoodsWattingFragment.this;
        public LayoutInflater inflater = LayoutInflater.from(getActivity());
        public ArrayList list;

        public MyListAdapter(ArrayList list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Returns 0 while list is null, so nothing is bound before data arrives.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled: a holder is made once per new view and read back from the tag
            // otherwise.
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
                Map map = (Map) list.get(position);
                holder.orderNo.setText((String) map.get("m_orderno"));
                String orderState = (String) map.get("m_state");
                // The reset is needed because states 1, 6 and 7 hide btn1; without it, a row
                // recycled from such an order would keep btn1 hidden for another state.
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.VISIBLE);
                // For example, m_state "6" hides btn1 and shows 联系客服 and 待发货; any other state
                // keeps whatever text the recycled view last had.
                if (TextUtils.equals("1", orderState) || TextUtils.equals("6", orderState) || TextUtils.equals("7", orderState)) {
                    holder.btn1.setVisibility(View.GONE);
                    holder.btn2.setText("联系客服");
                    holder.state.setText("待发货");
                }
                // btn2 gets the call-service listener whatever the state, and btn1 gets no
                // listener here.
                holder.btn2.setOnClickListener(new GoodsWattingCallServiceClickListener(this));
                // A fresh sub-adapter per bind; a null m_goodsinfo leaves the goods list empty.
                holder.listView.setAdapter(new MySubListAdapter((ArrayList) map.get("m_goodsinfo")));
                holder.listView.setOnItemClickListener(new GoodsWattingGoodsItemClickListener(this, map));

                // New listeners bound to this row's map replace those from any recycled order.
                holder.more.setOnClickListener(new GoodsWattingOrderDetailClickListener(this, map));
            }
            return convertView;
        }
    }

    public class ViewHolder {
        public NoScrollListView listView;
        public TextView orderNo;
        public TextView state;
        public Button btn1;
        public Button btn2;
        public Button more;


    }

    private class MySubListAdapter extends BaseAdapter {
        public LayoutInflater inflater = LayoutInflater.from(getActivity());
        public ArrayList list;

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
        public View getView(int position, View convertView, ViewGroup parent) {
            SubViewHolder holder;
            // Same create-or-reuse holder scheme as the order rows.
            if (convertView == null) {

                holder = new SubViewHolder();
                convertView = inflater.inflate(R.layout.item_ordersublist, null);
                holder.goodspic = (ImageView) convertView.findViewById(R.id.goodspic);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (SubViewHolder) convertView.getTag();
            }
            if (list != null) {
                Map map = (Map) list.get(position);
                String picture = (String) map.get("m_picturelist");
                // Skips reloading when the tag already holds this URL. A null m_picturelist is
                // always displayed (with no picture).
                if (picture == null || !picture.equals(holder.goodspic.getTag())) {
                    XUtilsHolder.getBitmapUtils(getActivity()).display(holder.goodspic, picture);
                    holder.goodspic.setTag(picture);
                }
                holder.title.setText((String) map.get("m_name"));
                // Plain concatenation: m_price "9" and m_num "3" display as ￥9 and x3.
                holder.price.setText("￥" + (String) map.get("m_price"));
                holder.count.setText("x" + (String) map.get("m_num"));
            }
            return convertView;
        }
    }

    public class SubViewHolder {
        public ImageView goodspic;
        public TextView title;
        public TextView price;
        public TextView count;

    }

}
