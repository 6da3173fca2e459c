/*
 * Shows one group of orders (the query sends m_sign "4") in a pull-to-refresh list. The query map
 * is built each time the page becomes visible. It is re-sent on pull-down, on an EventBus refresh
 * event and from loadData, and every reply goes to the requestListener held here. Each row shows
 * one order with a nested list of its goods. Rows in state 2 or 8 get a confirm-receipt button,
 * whose dialog is built by showConfirmDialog. The EventBus registration made in initViews is
 * undone in onDestroy.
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
import android.widget.ListView;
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

/**
 * The fragment is its own pull-to-refresh listener, so a pull from the top re-sends the current
 * query.
 */
public class SignWattingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{

	@ViewInject(R.id.maincontain)
	private View mainContainer;
	@ViewInject(R.id.listview)
	PullToRefreshListView pullListView;
	
	ProgressDialogHelper progressHelper;

	/**
	 * This query map is rebuilt whenever the page becomes visible. Pull-down and loadData re-send
	 * it unchanged, so they need setUserVisibleHint to have run first.
	 */
	Map requestParams;
	MyListAdapter listAdapter;
	ServerDao serverDao;
	Map updateStateParams;
	Map userInfo;
	@ViewInject(R.id.redpacketintro)
	private LinearLayout redPacketIntro;
	
	List orderNoList;
	String selectedOrderNo,orderState,selectedPayType;
	ArrayList orderList;
	/**
	 * Screen density, used to turn the confirm dialog's dp size into pixels.
	 */
	private float density;
	
	/**
	 * Both are created once per fragment instance by the field initializers, and every request in
	 * this class passes requestListener.
	 */
	Handler handler = new SignWattingHandler(this);
	ServerDao.RequestListener requestListener = new SignWattingRequestListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_paywatting, container, false);
		// Injection must come before initViews, because initViews uses the @ViewInject fields.
		ViewUtils.inject(this, view);
		layoutInflater = inflater;
		initViews();
		return view;
	}
	

	private void initViews() {
		// Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
		// refresh events.
		EventBus.getDefault().register(this);
		this.wrapWithProgress(mainContainer);
		density = this.getActivity().getResources().getDisplayMetrics().density;
		progressHelper = new ProgressDialogHelper(this.getActivity());
		
		// Starts with a null list, so getCount returns 0 until the first reply fills listAdapter.list.
		listAdapter = new MyListAdapter(null);
		pullListView.setAdapter(listAdapter);
		// Only a pull down from the top triggers onRefresh; there is no pull-up loading of further
		// orders.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullListView.setOnRefreshListener(this);
		pullListView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app), false, true));
		updateStateParams = new HashMap();
		// Row taps go to SignWattingItemClickListener, which is given this fragment.
		pullListView.setOnItemClickListener(new SignWattingItemClickListener(this));
	}
	
	@Override
	protected void loadData() {
		// Depends on serverDao and requestParams set in setUserVisibleHint; until that runs, both
		// are still null.
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(getUserVisibleHint()){
			this.wrapWithProgress(mainContainer);
			// A new map, new user info and a new ServerDao are made on each visit, so the query
			// picks up a changed session or campus.
			requestParams = new HashMap();
			userInfo = UserPrefs.getUserInfo(this.getActivity());
			serverDao = new ServerDao(this.getActivity());
			requestParams.put("JUDGEMETHOD", "USER-ORDER-INFO");
			requestParams.put("m_name", userInfo.get("m_userid"));
			requestParams.put("m_session", userInfo.get("m_session"));
			requestParams.put("m_sign", "4");
			requestParams.put("m_time", "1");
			requestParams.put("m_cumpusid", UserPrefs.getCampusId());
			
			serverDao.ServerRequestCallback(requestParams, requestListener);
		}
	}
	
	/**
	 * Builds the confirm-receipt dialog for one order. The order number, state and pay type go to
	 * the OK button's listener, which acts on them.
	 */
	void showConfirmDialog(final String orderNo, final String orderState, String payType) {
		AlertDialog alertDialog = new AlertDialog.Builder(SignWattingFragment.this.getActivity()).create();
    	// The dialog is shown before its window content is replaced, because AlertDialog installs
    	// its own layout when it is first shown.
    	alertDialog.show();
    	Window window = alertDialog.getWindow();
		alertDialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_confirmreceived);
		// The size is given in dp and turned into pixels; at density 2.0 the dialog is 500 by 300
		// pixels.
		window.setLayout((int)(250 * density),(int)(150 * density));
		Button okButton = (Button)window.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new ConfirmReceiptDialogClickListener(this,alertDialog,orderNo,orderState,payType));
		Button cancelButton = (Button)window.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new SignWattingDialogCancelListener(this,alertDialog));
	}
	/**
	 * EventBus calls this on the main thread for each posted RefreshEventType. Only a visible page
	 * that gets the event string "refresh" reloads.
	 */
	public void onEventMainThread(RefreshEventType eventType){
		if(getUserVisibleHint()){
			if(TextUtils.equals("refresh", eventType.getEventStr())){
				// Puts the same keys back into the existing map, so requestParams and userInfo
				// must already have been built by setUserVisibleHint.
				requestParams.put("JUDGEMETHOD", "USER-ORDER-INFO");
				requestParams.put("m_name", userInfo.get("m_userid"));
				requestParams.put("m_session", userInfo.get("m_session"));
				requestParams.put("m_sign", "4");
				requestParams.put("m_time", "1");
				requestParams.put("m_cumpusid", UserPrefs.getCampusId());
				serverDao.ServerRequestCallback(requestParams, requestListener);
				showProgress();
			}
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Re-sends the last built query unchanged.
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}

	class MyListAdapter extends BaseAdapter{
		/**
		 * Lets listeners created in getView reach the fragment through the adapter.
		 */
		final SignWattingFragment fragment = SignWattingFragment.this;
		/**
		 * Raw list of order maps; it is public so it can be swapped from outside, and null means
		 * no rows.
		 */
		public ArrayList list;
		public LayoutInflater inflater;
		public MyListAdapter(ArrayList list){
			inflater = LayoutInflater.from(SignWattingFragment.this.getActivity());
			this.list = list;
		}
		@Override
		public int getCount() {
			return list == null? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; the listeners are handed the order map
			// directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new row looks up its views once and keeps them in a ViewHolder
			// tag, and a reused row takes them back from the tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_orders, null);
				holder.listView = (NoScrollListView)convertView.findViewById(R.id.sublist);
				holder.orderNo = (TextView)convertView.findViewById(R.id.ordernumber);
				holder.state = (TextView)convertView.findViewById(R.id.orderstate);
				holder.btn1 = (Button)convertView.findViewById(R.id.btn1);
				holder.btn2 = (Button)convertView.findViewById(R.id.btn2);
				holder.more = (Button)convertView.findViewById(R.id.more);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			if(list != null){
				Map map = (Map)list.get(position);
				String num = (String)map.get("m_orderno");
				holder.orderNo.setText(num);
				String state = (String)map.get("m_state");
				// Both buttons are made visible again first, since a recycled row may have hidden
				// btn1 for an earlier order.
				holder.btn1.setVisibility(View.VISIBLE);
				holder.btn2.setVisibility(View.VISIBLE);
				// Only states "2" and "8" set btn2's text and listener and the state label here.
				if(TextUtils.equals("2", state) || TextUtils.equals("8", state)){
					holder.btn1.setVisibility(View.GONE);
					holder.btn2.setText("确认收货");
					holder.state.setText("待收货");
					holder.btn2.setOnClickListener(new SignWattingOrderActionClickListener(this,map));
				}
				
				// A fresh sub-adapter is made on every bind. m_goodsinfo must be a list of maps,
				// and a missing list shows no goods because MySubListAdapter counts null as zero
				// rows.
				holder.listView.setAdapter(new MySubListAdapter((ArrayList<Map>)map.get("m_goodsinfo")));
				holder.listView.setOnItemClickListener(new SignWattingGoodsItemClickListener(this,map));
				holder.more.setOnClickListener(new SignWattingOrderDetailClickListener(this,map));
			}
			
			return convertView;
		}

	}
	/**
	 * Cached child views of one order row, stored as the row's tag.
	 */
	public class ViewHolder{
		public NoScrollListView listView;
		public Button btn1,btn2;
		public TextView orderNo,state;
		public Button more;
	}
	/**
	 * Adapter for the goods inside one order, with one row per goods map.
	 */
	private class MySubListAdapter extends BaseAdapter{
		public ArrayList list;
		public LayoutInflater inflater;
		public MySubListAdapter(ArrayList list){
			inflater = LayoutInflater.from(SignWattingFragment.this.getActivity());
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
			SubViewHolder subHolder;
			if(convertView == null){
				subHolder = new SubViewHolder();
				convertView = inflater.inflate(R.layout.item_ordersublist, null);
				subHolder.goodspic = (ImageView)convertView.findViewById(R.id.goodspic);
				subHolder.title = (TextView)convertView.findViewById(R.id.title);
				subHolder.price = (TextView)convertView.findViewById(R.id.price);
				subHolder.count = (TextView)convertView.findViewById(R.id.count);
				convertView.setTag(subHolder);
			}else{
				subHolder = (SubViewHolder)convertView.getTag();
			}
			
			if(list != null){
				Map map = (Map)list.get(position);
				// Tagging the image with its url stops the picture reloading when a recycled row
				// shows the same goods; a null url is always displayed (with no picture).
				String url = (String)map.get("m_picturelist");
				// only reload the picture when the view shows a different url
				if (url == null || !url.equals(subHolder.goodspic.getTag())) {
					XUtilsHolder.getBitmapUtils(SignWattingFragment.this.getActivity()).display(subHolder.goodspic, url);
					subHolder.goodspic.setTag(url);
				}
				subHolder.title.setText((String)map.get("m_name"));
				// Price and count arrive as strings; an m_price of "9.90" and an m_num of "2" show
				// as ￥9.90 and x2.
				subHolder.price.setText("￥" + (String)map.get("m_price"));
				subHolder.count.setText("x" + (String)map.get("m_num"));
			}
			
			return convertView;
		}

	}
	public class SubViewHolder{
		public ImageView goodspic;
		public TextView price,count,title;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// serverDao exists only if the page became visible at least once, which is why it is
		// checked for null before exit is set.
		if(serverDao != null)serverDao.exit = true;
		EventBus.getDefault().unregister(this);
	}
}
