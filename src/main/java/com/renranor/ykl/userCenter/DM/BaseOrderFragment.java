/*
 * Shows one list of orders fetched from the server and lets the user open an order or change its
 * state. onCreateView inflates the layout; initData then reads userId and session from UserPrefs,
 * sets up the adapter and sends the request built by the subclass's buildRequestParams.
 * OrderRequestListener turns each server reply into a message, and its what code picks a branch of
 * onMessageReceived. On 1000 the ORDERINFO list is stored in orderList, the subclass's parseOrders
 * converts it into orders, and the adapter redraws. OrderStateClickListener reuses this fragment's
 * serverDao, requestListener and loadingDialog to send state changes.
 */
package com.renranor.ykl.userCenter.DM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.orders.OrderDetailFragmentActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.List;
import java.util.Map;

public abstract class BaseOrderFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    private FrameLayout loadFrame;
    protected Context context;
    protected String session;
    protected String userId;
    /**
     * Package-visible so that OrderStateClickListener can send its state-change request through
     * the same object. It is replaced each time the tab becomes visible.
     */
    ServerDao serverDao;
    /**
     * Rows the adapter draws, built by parseOrders. Null means no rows, which is what the 1003
     * error branch sets.
     */
    protected List orders;
    /**
     * Raw ORDERINFO list from the last successful list reply, kept for parseOrders to read.
     */
    protected List orderList;
    protected Message message;
    protected OrderAdapter adapter;
    protected ProgressDialogHelper loadingDialog;
    /**
     * A row whose state label equals this value is drawn as plain orange text with no click
     * handler. FinishFragment gives this label to every row.
     */
    protected String signedStatus = "已签收";

    /**
     * One listener per fragment, shared by the list request and by every state-change request, so
     * both kinds of reply reach onMessageReceived.
     */
    protected ServerDao.RequestListener requestListener = new OrderRequestListener(this);

    @Override
    protected void onMessageReceived(Message msg) {
        // The codes come from OrderRequestListener. 1001 and 1002 stand for ACCESS_DATA_STATE 1
        // and 2, 1003 carries the server's error description, 1000 carries the order list and 1010
        // reports a successful state change.
        switch (msg.what) {
            case 1001:
                loadingDialog.dismiss();
                CommonUtil.showToast(context, "网络异常，请重试");
                showContent();
                break;
            case 1002://连接失败
                loadingDialog.dismiss();
                CommonUtil.showToast(context, "网络未连接");
                showContent();
                break;
            case 1003:
                loadingDialog.dismiss();
                // Setting orders to null makes getCount return 0, so old rows disappear before the
                // empty message appears.
                orders = null;
                adapter.notifyDataSetChanged();
                showEmptyMessage((String) msg.obj);
                break;
            // This branch leaves the loading dialog alone, because a state-change reply arrives as
            // 1010, not 1000.
            case 1000:
                Map map = (Map) msg.obj;
                orderList = (List) map
                        .get("ORDERINFO");
                parseOrders();
                adapter.notifyDataSetChanged();
                showOriginalView();
                break;
            case 1010:
                loadingDialog.dismiss();
                // The state change succeeded, so the same tab's list is fetched again; that reply
                // then arrives as 1000.
                loadData();
                break;
        }
    }

    protected abstract Map buildRequestParams();

    protected abstract void parseOrders();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_waitingfordelivery, container, false);
        this.layoutInflater = inflater;
        progressView = null;
        // initViews must run first, because initData attaches the adapter and listeners to
        // listView, which stays null until it is found in rootView.
        initViews();
        initData();
        return rootView;
    }

    private void initData() {
        Log.i("INFO", "---INITVIEW---");
        context = getActivity();
        serverDao = new ServerDao(context);
        Map map = UserPrefs.getUserInfo(context);
        // String.valueOf turns a missing entry into the text "null" rather than a null reference,
        // so the request carries a string either way.
        userId = String.valueOf(map.get("m_userid"));
        session = String.valueOf(map.get("m_session"));
        loadingDialog = new ProgressDialogHelper((Activity) context);
        // The dialog cannot be cancelled, so it stays up until one of the reply branches of
        // onMessageReceived dismisses it.
        loadingDialog.setCancelable(false);
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        // Bitmap loading pauses while the list flings and resumes when it settles; pauseOnScroll
        // is false and pauseOnFling is true.
        listView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(context), false, true));
        listView.setOnItemClickListener(new OrderItemClickListener());
        serverDao.ServerRequestCallback(buildRequestParams(),
                requestListener);
        wrapWithProgress(loadFrame);
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list);
        loadFrame = (FrameLayout) rootView.findViewById(R.id.Border_loadFrame);
    }

    /**
     * fragment显示时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this before the fragment is attached; onCreateView loads that first time.
        if (isVisibleToUser && getActivity() != null) {
            Log.i("INFO", "---setUserVisibleHint---");
            // A new ServerDao and freshly read user info are used each time the tab becomes
            // visible, so every visit fetches the list again with the current session.
            serverDao = new ServerDao(getActivity());
            Map map = UserPrefs.getUserInfo(getActivity());
            userId = String.valueOf(map.get("m_userid"));
            session = String.valueOf(map.get("m_session"));
            serverDao.ServerRequestCallback(buildRequestParams(),
                    requestListener);
            wrapWithProgress(loadFrame);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because serverDao is set only in initData or setUserVisibleHint, and neither may
        // have run.
        if (serverDao != null) {
            serverDao.exit = true;
        }
    }

    @Override
    protected void loadData() {
        // Reuses the subclass's parameters, so a reload asks for the same tab's list. The 1010
        // branch calls this.
        serverDao.ServerRequestCallback(buildRequestParams(), requestListener);
    }

    /**
     * 自定义的adapter
     */
    class OrderAdapter extends BaseAdapter {
        // Enclosing fragment, reached from OrderStateClickListener
        final BaseOrderFragment fragment = BaseOrderFragment.this;

        @Override
        public int getCount() {
            // orders is null before the first reply and after an error reply; both cases show an
            // empty list.
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the order. The item click listener reads the order number
            // from the row's ViewHolder tag.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view is inflated and its child views are looked up only once. They are
            // then stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_dmactivity_list, null);
                viewHolder.tvOrderNum = (TextView) convertView
                        .findViewById(R.id.ordernum);
                viewHolder.tvState = (TextView) convertView
                        .findViewById(R.id.orderstate);
                viewHolder.tvGoodsCount = (TextView) convertView
                        .findViewById(R.id.goodscount);
                viewHolder.ivIcon = (ImageView) convertView
                        .findViewById(R.id.thisicon);
                viewHolder.tvTitle = (TextView) convertView
                        .findViewById(R.id.thistitle);
                viewHolder.tvPrice = (TextView) convertView
                        .findViewById(R.id.thisprice);
                viewHolder.tvCount = (TextView) convertView
                        .findViewById(R.id.thiscount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (orders != null) {
                UserProfile dm = (UserProfile) orders.get(position);
                // A signed row gets plain orange text and is not clickable. Any other row gets a
                // listener that sends a state change for this order.
                if (dm.getStateLabel().equals(signedStatus)) {
                    viewHolder.tvState.setBackgroundColor(getResources()
                            .getColor(R.color.transparent));
                    viewHolder.tvState.setTextColor(getResources().getColor(
                            R.color.orange));
                    viewHolder.tvState.setClickable(false);
                } else {
                    viewHolder.tvState
                            .setOnClickListener(new OrderStateClickListener(this,
                                    dm));
                }
                viewHolder.tvOrderNum.setText(dm.getOrderNo());
                viewHolder.tvState.setText(dm.getStateLabel());
                viewHolder.tvGoodsCount.setText(dm.getGoodsCount() + "件商品");
                viewHolder.tvTitle.setText(dm.getGoodsName());
                viewHolder.tvPrice.setText(dm.getPrice());
                viewHolder.tvCount.setText(dm.getCount());
                // Stored on the holder so that OrderItemClickListener can open this order's
                // details from the tapped row.
                viewHolder.orderNo = dm.getOrderNo();
                String iconUrl = dm.getPictureUrl();
                // The URL is kept as the image view's tag, so a recycled row that already shows
                // the same picture does not load it again.
                if (!iconUrl.equals(viewHolder.ivIcon.getTag())) {
                    XUtilsHolder
                            .getBitmapUtils(MyApplication.app).display(viewHolder.ivIcon,
                            iconUrl);
                    viewHolder.ivIcon.setTag(iconUrl);
                }
            }
            return convertView;
        }
    }

    /**
     * Child views of one row plus its order number, cached on the row view as its tag.
     */
    class ViewHolder {
        public TextView tvOrderNum;
        public TextView tvState;
        public TextView tvGoodsCount;
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvPrice;
        public TextView tvCount;
        public String orderNo;
    }

    class OrderItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The tag is the ViewHolder set in getView, and its orderNo is passed to
            // OrderDetailFragmentActivity as the orderno extra.
            ViewHolder holder = (ViewHolder) view.getTag();
            Intent intent = new Intent();
            intent.setClass(getActivity(),
                    OrderDetailFragmentActivity.class);
            intent.putExtra("orderno", holder.orderNo);
            startActivity(intent);
        }
    }
}
