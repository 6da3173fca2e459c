/*
 * Shows the signed-in user's orders in a pull-to-refresh list, each row holding its goods in a
 * nested list plus buttons for advice, evaluation and order details. Each time the tab becomes
 * visible, it builds a fresh ServerDao and request map with m_sign 5 and sends USER-ORDER-INFO.
 * Pull-to-refresh, loadData and matching EventBus events resend that same map, so they depend on
 * an earlier visible switch having created serverDao and requestParams. Replies go to
 * requestListener, which is built with this fragment, as are the row and dialog click listeners.
 * The EventBus subscription made in initViews is released in onDestroy, which also sets the
 * ServerDao exit flag.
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
import android.widget.EditText;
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

//待评价
public class EvaluateWattingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.maincontain)
    private View mainContainer;
    @ViewInject(R.id.listview)
    PullToRefreshListView pullListView;
    /**
     * Created with a null list, so getCount is 0 and the list shows nothing until its list field
     * is assigned.
     */
    MyListAdapter adapter;
    /**
     * Rebuilt on each switch to visible; the refresh, event and loadData paths reuse it as is, so
     * it is null until the tab has been visible once.
     */
    Map<String, String> requestParams;
    Map<String, String> userInfo;
    ArrayList orders;
    /**
     * Replaced on every visible switch. onDestroy checks it for null because a tab that was never
     * visible has no ServerDao.
     */
    ServerDao serverDao;
    @ViewInject(R.id.redpacketintro)
    private LinearLayout redPacketIntro;
    List orderNoList;
    /**
     * Read in initViews; showAdviceDialog multiplies its dp sizes by it.
     */
    private float density;
    private Map pendingMap;
    ProgressDialogHelper dialogHelper;
    /**
     * Registered in initViews and unregistered in onDestroy, so events arrive from view creation
     * until the fragment is destroyed.
     */
    private EventBus eventBus = EventBus.getDefault();
    Handler handler = new EvaluateWaitingHandler(this);
    /**
     * One instance receives the replies to every request this fragment sends, whether from a
     * visible switch, an event, loadData or pull-to-refresh.
     */
    ServerDao.RequestListener requestListener = new EvaluateWaitingRequestListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paywatting, container, false);
        // Injection must run before initViews, which uses the injected mainContainer and
        // pullListView.
        ViewUtils.inject(this, view);
        layoutInflater = inflater;
        initViews();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint reflects the value just passed to super, so this branch runs only
        // when the tab turns visible, and each such switch rebuilds the request and fetches again.
        if (getUserVisibleHint()) {
            wrapWithProgress(mainContainer);
            serverDao = new ServerDao(getActivity());

            requestParams = new HashMap<String, String>();
            userInfo = UserPrefs.getUserInfo(getActivity());
            requestParams.put("JUDGEMETHOD", "USER-ORDER-INFO");
            requestParams.put("m_name", userInfo.get("m_userid"));
            requestParams.put("m_session", userInfo.get("m_session"));
            // m_sign is the one parameter that differs from the goods-waiting tab, which sends 3
            // with the same JUDGEMETHOD.
            requestParams.put("m_sign", 5 + "");
            requestParams.put("m_time", 1 + "");
            requestParams.put("m_cumpusid", UserPrefs.getCampusId());

            serverDao.ServerRequestCallback(requestParams, requestListener);
        }
    }


    private void initViews() {
        wrapWithProgress(mainContainer);
        eventBus.register(this);
        density = getActivity().getResources().getDisplayMetrics().density;
        dialogHelper = new ProgressDialogHelper(getActivity());

        adapter = new MyListAdapter(null);
        pullListView.setAdapter(adapter);
        // Only a pull down from the top triggers onRefresh; there is no pull-up paging.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        // With pauseOnScroll false and pauseOnFling true, images keep loading during a normal
        // scroll and pause only during a fling.
        pullListView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app), false, true));

        pullListView.setOnItemClickListener(new EvaluateWaitingItemClickListener(this));

        pendingMap = new HashMap<String, String>();
        // userInfo is read again on each visible switch.
        userInfo = UserPrefs.getUserInfo(getActivity());

    }

    class MyListAdapter extends BaseAdapter {
        /**
         * Inside getView, "this" is the adapter, and that is what the row listeners receive; this
         * field lets a holder of the adapter reach the enclosing fragment.
         */
        final EvaluateWattingFragment fragment = EvaluateWattingFragment.this;
        public LayoutInflater inflater = LayoutInflater.from(getActivity());
        public ArrayList list;

        public MyListAdapter(ArrayList list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * getItem and getItemId return placeholders; row data lives only in list, as untyped Maps.
         */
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

            // Rows are recycled: a new view and ViewHolder are made only when none is offered,
            // otherwise the holder comes from the tag. Every bind below must therefore overwrite
            // what the previously shown order set.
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
                // Both buttons are made visible again on every bind, so a recycled view starts
                // with them shown.
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.VISIBLE);
                // Only m_state "3" sets the labels. For example, an order whose m_state is "3"
                // shows 投诉建议 and 去评价 on its buttons and 待评价 as its state.
                if (TextUtils.equals("3", orderState)) {
                    holder.btn1.setText("投诉建议");
                    holder.btn2.setText("去评价");
                    holder.state.setText("待评价");

                }

                // New listeners are attached on every bind, so each row's buttons and goods list
                // act on the map of the order now shown, not on one left from a recycled row.
                holder.btn1.setOnClickListener(new EvaluateWaitingAdviceClickListener(this));
                // A new sub-adapter is made per bind; a missing m_goodsinfo gives a null list and
                // so an empty goods list.
                holder.listView.setAdapter(new MySubListAdapter((ArrayList) map.get("m_goodsinfo")));
                holder.listView.setOnItemClickListener(new GoodsItemClickListener(this, map));

                holder.more.setOnClickListener(new OrderDetailClickListener(this, map));
                holder.btn2.setOnClickListener(new EvaluateClickListener(this, map));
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
            // Same recycling scheme as the order rows: the holder is created once per view and
            // taken back from the tag afterwards.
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
                // The ImageView tag holds the URL last loaded into it, so a URL that has not
                // changed is not reloaded on rebind. A goods item without m_picturelist is always
                // displayed (with no picture).
                if (picture == null || !picture.equals(holder.goodspic.getTag())) {
                    XUtilsHolder.getBitmapUtils(getActivity()).display(holder.goodspic, picture);
                    holder.goodspic.setTag(picture);
                }
                holder.title.setText((String) map.get("m_name"));
                // The strings are concatenated as shown: for example, m_price "12.5" and m_num "2"
                // display as ￥12.5 and x2.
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

    //意见建议对话框
    final void showAdviceDialog() {
        // Order matters here. An AlertDialog without a text-input view blocks the soft keyboard,
        // so the EditText set before show() keeps it allowed. After show(), the window content is
        // replaced by dialog_advice, whose edt_info can then take typing.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        EditText advice = new EditText(getActivity());
        dialog.setView(advice);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.dialog_advice);
        // Sizes are in dp scaled by density and truncated to int: density 2.0 gives a 500 x 500 px
        // window, and density 1.5 gives 375 x 375.
        int width = (int) (250 * density);
        int height = (int) (250 * density);
        window.setLayout(width, height);
        final EditText edt_info = (EditText) window.findViewById(R.id.edt_info);

        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new AdviceSubmitClickListener(this, edt_info, dialog));

        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new EvaluateDialogCancelListener(this, dialog));
    }


    /**
     * Delivered on the main thread. Only the visible tab reacts, so a "refresh" broadcast triggers
     * one request instead of one per tab; so does the evaluation screen's "evaluate_c" once an order
     * is evaluated.
     */
    public void onEventMainThread(RefreshEventType event) {
        if (getUserVisibleHint()) {
            if (TextUtils.equals("refresh", event.getEventStr()) || TextUtils.equals("evaluate_c", event.getEventStr())) {
                // Unlike the visible-switch path, this reuses the existing requestParams and
                // serverDao, so it assumes setUserVisibleHint(true) has already run. userInfo is
                // reread so the current session is sent.
                userInfo = UserPrefs.getUserInfo(getActivity());
                requestParams.put("JUDGEMETHOD", "USER-ORDER-INFO");
                requestParams.put("m_name", userInfo.get("m_userid"));
                requestParams.put("m_session", userInfo.get("m_session"));
                requestParams.put("m_sign", 5 + "");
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
            // Only the most recent ServerDao gets the flag, since each visible switch replaced the
            // previous one.
            serverDao.exit = true;
        }
        eventBus.unregister(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refView) {
        // Resends the current requestParams unchanged; userInfo is not reread here, unlike in the
        // event path.
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

}
