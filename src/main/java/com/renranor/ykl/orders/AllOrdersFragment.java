/*
 * Shows the signed-in user's orders in a pull-to-refresh list, with one row per order holding its
 * goods sublist and action buttons that depend on the order state. Each load sends the shared
 * params map through one ServerDao with the AllOrdersRequestListener callback. The callback and
 * the listener classes get this fragment passed in and can reach its fields and dialog methods.
 * Becoming visible, pull-to-refresh, and EventBus refresh, login or pop events each re-send the
 * request. initView registers the fragment on the EventBus, and onDestroy unregisters it and sets
 * exit on the ServerDao.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.renranor.ykl.entities.LoginEventType;
import com.renranor.ykl.entities.PopEventType;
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

public class AllOrdersFragment extends BaseFragment
		implements PullToRefreshBase.OnRefreshListener {
	List orderNoList;
	ProgressDialogHelper progressHelper;
	MyListAdapter listAdapter;
	ArrayList orderItems;
	@ViewInject(R.id.listview)
	PullToRefreshListView orderListView;
	private EventBus eventBus = EventBus.getDefault();
	private float density;
	@ViewInject(R.id.maincontain)
	private View mainContainer;
	@ViewInject(R.id.redpacketintro)
	private LinearLayout redPacketIntro;

	/**
	 * Handler bound to this fragment through its constructor; no code here posts to it.
	 */
	Handler handler = new AllOrdersHandler(this);
	/**
	 * Single callback passed to every ServerRequestCallback call in this class, so each kind of
	 * reload reaches the same response handling.
	 */
	ServerDao.RequestListener requestListener = new AllOrdersRequestListener(this);

	String selectedOrderNo;
	String selectedState;

	private List items;
	/**
	 * Request map that is reused across reloads: setUserVisibleHint replaces it, and the event
	 * handlers overwrite its keys in place. This means they need setUserVisibleHint(true) to have
	 * run first.
	 */
	Map params;
	Map cancelParams;
	Map userInfo;
	ServerDao serverDao;


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The views are injected from the inflated layout before initView runs, because initView
		// uses orderListView and mainContainer right away.
		View v = inflater.inflate(R.layout.fragment_paywatting, container,
				false);
		ViewUtils.inject(this, v);
		this.layoutInflater = inflater;
		initView();
		return v;
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			wrapWithProgress(mainContainer);
			// params and serverDao are created even when no user is signed in, so loadData and
			// onRefresh still have objects to call. They are rebuilt inside the login branch
			// before the order-info keys are filled in and the request is sent.
			params = new HashMap();
			serverDao = new ServerDao(getActivity());
			if(UserPrefs.isLoggedIn(getActivity())){
				params = new HashMap();
				userInfo = UserPrefs.getUserInfo(getActivity());
				serverDao = new ServerDao(getActivity());

				params.put("JUDGEMETHOD", "USER-ORDER-INFO");
				params.put("m_name", userInfo.get("m_userid"));
				params.put("m_session", userInfo.get("m_session"));
				params.put("m_sign", "1");
				params.put("m_time", "1");
				params.put("m_cumpusid", UserPrefs.getCampusId());
				Log.i("INFO", "paramMap--:"+params.toString());
				serverDao.ServerRequestCallback(params, requestListener);
			}
	}
	}

	private void initView() {
		// Builds the one-time UI state. The EventBus registration here is paired with unregister
		// in onDestroy.
		updateStateParams = new HashMap();
		wrapWithProgress(mainContainer);
		cancelParams = new HashMap();
		progressHelper = new ProgressDialogHelper(getActivity());
		density = getActivity().getResources().getDisplayMetrics().density;
		eventBus.register(this);
		// The adapter starts with a null list, so getCount returns 0 and the list shows empty
		// until order maps are assigned to listAdapter.list.
		listAdapter = new MyListAdapter(null);
		orderListView.setAdapter(listAdapter);
		// Only the pull-down-from-top gesture is enabled, and it calls onRefresh on this fragment.
		orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		orderListView.setOnRefreshListener(this);

		// The listener passes the two flags as false and true to PauseOnScrollListener, which
		// controls whether image loading pauses during scroll and during fling.
		final PauseOnScrollListener listener = new PauseOnScrollListener(XUtilsHolder
				.getBitmapUtils(MyApplication.app), false, true);
		orderListView.setOnScrollListener(listener);

		items = new ArrayList();
		orderListView.setOnItemClickListener(new AllOrdersItemClickListener(this));

	}

	Map updateStateParams;

	/**
	 * 弹出服务电话窗
	 */
	final void showCallServiceDialog() {
		// show() is called before setContentView because an AlertDialog installs its own content
		// when it is first shown, and that would overwrite a layout set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();

		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_cancel);
		// 设置宽高
		window.setLayout((int) (250 * density), (int) (150 * density));
		((TextView) window.findViewById(R.id.tv_info)).setText("是否拨打客服电话");
		((Button) window.findViewById(R.id.btn_ok))
				.setOnClickListener(new AllOrdersServicePhoneClickListener(this, dialog));
		((Button) window.findViewById(R.id.btn_cancel))
				.setOnClickListener(new AllOrdersCallServiceDialogCancelListener(this, dialog));
	}

	/**
	 * 确认收货的dialog
	 */
	void showConfirmReceivedDialog(final String selectedOrderNo, final String selectedState, final String payType) {
		// The dialog uses the same show-then-replace-content order as the service dialog. The OK
		// listener gets the order number and state passed in as parameters, not the
		// selectedOrderNo or selectedState fields.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();

		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_confirmreceived);
		// 设置宽高
		window.setLayout((int) (250 * density), (int) (150 * density));
		((Button) window.findViewById(R.id.btn_ok))
				.setOnClickListener(new AllOrdersConfirmReceiptClickListener(this, dialog, selectedOrderNo, selectedState));

		((Button) window.findViewById(R.id.btn_cancel))
				.setOnClickListener(new AllOrdersConfirmReceiptDialogCancelListener(this, dialog));
	}

	void showCancelOrderDialog(final String orderNo) {
		// Reuses the dialog_cancel layout with its default text. The cancel listener gets the
		// orderNo that is passed in, so each dialog acts only on the order whose button opened it.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();

		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_cancel);
		// 设置宽高
		window.setLayout((int) (250 * density), (int) (150 * density));
		((Button) window.findViewById(R.id.btn_ok))
				.setOnClickListener(new AllOrdersCancelOrderClickListener(this, dialog, orderNo));
		((Button) window.findViewById(R.id.btn_cancel))
				.setOnClickListener(new AllOrdersCancelOrderDialogCancelListener(this, dialog));
	}

	final void showAdviceDialog() {
		// An AlertDialog with no editable view keeps the soft keyboard from appearing. Setting an
		// EditText before show() avoids that, and setContentView afterwards replaces what is
		// visible with dialog_advice.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		EditText edt = new EditText(getActivity());
		dialog.setView(edt);
		dialog.show();

		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_advice);
		// 设置宽高
		window.setLayout((int) (250 * density), (int) (250 * density));

		// The input is looked up in the replaced content, not the placeholder EditText, so the
		// submit listener reads what the user actually typed.
		final EditText adviceInput = (EditText) window
				.findViewById(R.id.edt_info);
		((Button) window.findViewById(R.id.btn_ok))
				.setOnClickListener(new AllOrdersAdviceSubmitClickListener(this,
						adviceInput, dialog));
		((Button) window.findViewById(R.id.btn_cancel))
				.setOnClickListener(new AllOrdersAdviceDialogCancelListener(this, dialog));
	}

	@Override
	protected void loadData() {
		// Re-sends whatever is currently in params, so the keys must already have been filled in
		// by setUserVisibleHint or an event handler.
		serverDao.ServerRequestCallback(params, requestListener);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		serverDao.ServerRequestCallback(params, requestListener);
	}

	/**
	 * Ignored while the fragment is not visible to the user, so only the tab on screen reloads for
	 * a refresh event.
	 */
	public void onEventMainThread(RefreshEventType eventType) {
		Log.i("INFO", "---all-----1--------");
		if(!getUserVisibleHint())
			return;
		Log.i("INFO", "---all-----2--------");
		// "evaluate_c": the evaluation screen evaluated an order of this list
		if (TextUtils.equals("refresh", eventType.getEventStr()) || TextUtils.equals("evaluate_c", eventType.getEventStr())) {
			Log.i("INFO", "---all-----3--------");
			// The user info is read again before the request, so a session that changed since the
			// fragment became visible is used here.
			userInfo = UserPrefs.getUserInfo(getActivity());
			params.put("JUDGEMETHOD", "USER-ORDER-INFO");
			params.put("m_name", userInfo.get("m_userid"));
			params.put("m_session", userInfo.get("m_session"));
			params.put("m_sign", "1");
			params.put("m_time", "1");
			params.put("m_cumpusid", UserPrefs.getCampusId());
			serverDao.ServerRequestCallback(params, requestListener);
			// Unlike the refresh handler, a login event reloads even when the fragment is not
			// visible.
			showProgress();
		}
	}

	public void onEventMainThread(LoginEventType eventType) {
		userInfo = UserPrefs.getUserInfo(getActivity());
		params.put("JUDGEMETHOD", "USER-ORDER-INFO");
		params.put("m_name", userInfo.get("m_userid"));
		params.put("m_session", userInfo.get("m_session"));
		params.put("m_sign", "1");
		params.put("m_time", "1");
		params.put("m_cumpusid", UserPrefs.getCampusId());
		serverDao.ServerRequestCallback(params, requestListener);
		showProgress();
	}

	/**
	 * The message picks the m_time value that is sent: "1" sends "3", "3" sends "2", and "all"
	 * sends "1". Any other message sends nothing. userInfo is not re-read here, so it must have
	 * been set by an earlier visibility change or event.
	 */
	public void onEventMainThread(PopEventType eventType) {
		if(eventType.getMsg().equals("1")){
			showProgress();
			params.put("JUDGEMETHOD", "USER-ORDER-INFO");
			params.put("m_name", userInfo.get("m_userid"));
			params.put("m_session", userInfo.get("m_session"));
			params.put("m_sign", "1");
			params.put("m_time", "3");
			params.put("m_cumpusid", UserPrefs.getCampusId());
			serverDao.ServerRequestCallback(params, requestListener);
		}
		if (eventType.getMsg().equals("3")){
			showProgress();
			params.put("JUDGEMETHOD", "USER-ORDER-INFO");
			params.put("m_name", userInfo.get("m_userid"));
			params.put("m_session", userInfo.get("m_session"));
			params.put("m_sign", "1");
			params.put("m_time", "2");
			params.put("m_cumpusid", UserPrefs.getCampusId());
			serverDao.ServerRequestCallback(params, requestListener);
		}
		if(eventType.getMsg().equals("all")){
			showProgress();
			params.put("JUDGEMETHOD", "USER-ORDER-INFO");
			params.put("m_name", userInfo.get("m_userid"));
			params.put("m_session", userInfo.get("m_session"));
			params.put("m_sign", "1");
			params.put("m_time", "1");
			params.put("m_cumpusid", UserPrefs.getCampusId());
			serverDao.ServerRequestCallback(params, requestListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverDao != null) {
			// Sets exit on the ServerDao before the EventBus registration from initView is
			// removed.
			serverDao.exit = true;
		}
		eventBus.unregister(this);
	}

	class MyListAdapter extends BaseAdapter {
		/**
		 * The click listeners are built with this adapter, not the fragment. They can reach the
		 * fragment through this field.
		 */
		final AllOrdersFragment fragment = AllOrdersFragment.this;
		public LayoutInflater inflater = LayoutInflater
				.from(getActivity());

		public ArrayList list;

		public MyListAdapter(ArrayList list) {
			this.list = list;

		}

		@Override
		public int getCount() {
			// A null list counts as empty. getItem and getItemId return nothing useful, so callers
			// must index into list themselves.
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			// Each row's child views are looked up once and kept in a ViewHolder on the row's tag.
			// Recycled rows reuse them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_orders,
						null);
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
			if (null != list) {
				// Each list entry is a map keyed by server field names. m_orderno, m_state and
				// m_goodsinfo are read here.
				final Map order = (Map) list.get(position);
				holder.orderNo.setText((String) order.get("m_orderno"));
				final String state = (String) order.get("m_state");
				// Both buttons are made visible again before the state branches run. A recycled
				// row may still have one hidden from the order it showed before.
				holder.btn1.setVisibility(View.VISIBLE);
				holder.btn2.setVisibility(View.VISIBLE);
				// State codes map to labels: "0" is awaiting payment, "1", "6" and "7" are
				// awaiting shipment, "2" and "8" are awaiting receipt, "3" is awaiting review, "4"
				// is cancelled, and "5" is completed. A state outside these codes only gets the
				// order number and goods; the buttons keep whatever text and listeners the
				// recycled row had.
				if(TextUtils.equals("0", state)){
					holder.btn1.setText("取消订单");
					holder.btn2.setText("付款");
					holder.state.setText("待付款");
					holder.btn1.setOnClickListener(new AllOrdersOpenCancelDialogClickListener(this, order));

					holder.btn2.setOnClickListener(new AllOrdersPayOnlineClickListener(this, order));
				}else if(
						TextUtils.equals("1", state)
						|| TextUtils.equals("6", state)
						|| TextUtils.equals("7", state)
						){
					holder.btn1.setVisibility(View.GONE);
					holder.btn2.setText("联系客服");
					holder.state.setText("待发货");
					holder.btn2.setOnClickListener(new AllOrdersCallServiceClickListener(this));
				}else if(TextUtils.equals("2",state)
						|| TextUtils.equals("8", state)
						){
					holder.btn1.setVisibility(View.GONE);
					holder.btn2.setText("确认收货");
					holder.state.setText("待收货");
					holder.btn2.setOnClickListener(new AllOrdersOrderActionClickListener(this, order));
				}else if(TextUtils.equals("3",state)){
					holder.btn1.setText("投诉建议");
					holder.btn2.setText("去评价");
					holder.state.setText("待评价");
					holder.btn1.setOnClickListener(new AllOrdersAdviceClickListener(this));
					holder.btn2.setOnClickListener(new AllOrdersEvaluateClickListener(this, order));
				}else if(TextUtils.equals("4",state)){
					holder.btn1.setText("投诉建议");
					holder.btn2.setText("再次购买");
					// For cancelled and completed orders the buy-again button gets a label and
					// listener but is hidden. Only the complaint-and-advice button is shown.
					holder.btn2.setVisibility(View.GONE);
					holder.state.setText("已取消");
					holder.btn1.setOnClickListener(new AllOrdersAdviceClickListener2(this));
					holder.btn2.setOnClickListener(new AllOrdersBuyAgainClickListener2(this));
				}else if(TextUtils.equals("5",state)){
					holder.btn1.setText("投诉建议");
					holder.btn2.setText("再次购买");
					holder.btn2.setVisibility(View.GONE);
					holder.state.setText("已完成");
					holder.btn1.setOnClickListener(new AllOrdersAdviceClickListener3(this));
					holder.btn2.setOnClickListener(new AllOrdersBuyAgainClickListener(this));
				}


				// A new sublist adapter is created on every bind, because the nested
				// NoScrollListView must show this order's m_goodsinfo and not the recycled row's
				// goods.
				holder.listView.setAdapter(new MySubListAdapter((ArrayList) order.get("m_goodsinfo")));
				holder.listView.setOnItemClickListener(new AllOrdersGoodsItemClickListener(this, order));

				// The detail button gets the whole order map, the same as the goods item listener.
				holder.more.setOnClickListener(new AllOrdersOrderDetailClickListener(this, order));
			}
			return convertView;
		}

	}
	private class MySubListAdapter extends BaseAdapter {

		public LayoutInflater inflater = LayoutInflater
				.from(getActivity());

		public ArrayList list;

		public MySubListAdapter(ArrayList list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null? 0 : list.size();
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
			if (convertView == null) {
				holder = new SubViewHolder();
				convertView = inflater.inflate(R.layout.item_ordersublist, null);
				holder.goodspic = (ImageView) convertView.findViewById(R.id.goodspic);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			}else {
				holder = (SubViewHolder) convertView.getTag();
			}
			if (null != list) {
				Map goods = (Map) list.get(position);
				String picUrl = (String) goods.get("m_picturelist");
				// Only calls display when the URL differs from the one tagged on the recycled
				// ImageView, so scrolling does not restart a load for the same picture; a null
				// m_picturelist is always displayed (with no picture).
				if(picUrl == null || !picUrl.equals(holder.goodspic.getTag())){
					XUtilsHolder.getBitmapUtils(getActivity()).display(holder.goodspic, picUrl);
					holder.goodspic.setTag(picUrl);
				}
				holder.title.setText((String) goods.get("m_name"));
				// The price and count are shown as string concatenations. For example, m_price
				// "12.5" and m_num "2" display as "￥12.5" and "x2", and a missing value shows as
				// the text null.
				holder.price.setText("￥" + (String) goods.get("m_price"));
				holder.count.setText("x" + (String) goods.get("m_num"));
			}
			return convertView;
		}
	}
	/**
	 * Holds the child views of one order row so getView does not look them up again on every bind.
	 */
	public class ViewHolder {
		public NoScrollListView listView;
		public TextView orderNo;
		public TextView state;
		public Button btn1;
		public Button btn2;
		public Button more;
	}

	/**
	 * Holds the child views of one goods row in an order's sublist. goodspic's own tag stores the
	 * last picture URL it was given.
	 */
	public class SubViewHolder {
		public ImageView goodspic;
		public TextView count;
		public TextView price;
		public TextView title;
	}

}
