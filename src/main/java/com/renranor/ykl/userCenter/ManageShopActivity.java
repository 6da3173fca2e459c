/*
 * A shop management screen where four clickable items each open a different shop screen, and a
 * pull-to-refresh list shows placeholder rows. All four item handlers share one Intent. Pulling up
 * from the bottom of the list does not load anything; it only queues message 1004 on the base
 * class's messageHandler. When onMessageReceived gets that message, it ends the refresh animation.
 * The adapter is given no data, so it reports six rows and inflates them without filling any
 * fields.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.shop.GoodsMaintainceActivity;
import com.renranor.ykl.shop.ManageOrdersActivity;
import com.renranor.ykl.shop.ShopInformationActivity;
import com.renranor.ykl.shop.UpLoadGoodsActivity;

import java.util.ArrayList;

@ContentView(R.layout.activity_manageshop)
public class ManageShopActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	private MyListAdapter adapter;
	/**
	 * One Intent is shared by the four item handlers. Each handler calls setClass before
	 * startActivity, which replaces the previous target, so every tap opens only its own screen.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initViews, because listView is set by @ViewInject and would
		// still be null if initViews ran first.
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		intent=new Intent();
		// A null list makes getCount report 6, so six empty rows appear even though no data is
		// loaded.
		adapter=new MyListAdapter(null);
		listView.setAdapter(adapter);
		// PULL_FROM_END allows a refresh only by pulling past the last row.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
	}
	
	@OnClick(R.id.left_btn)
	private void leftOnClick(View v){
		finish();
	}

	@OnClick(R.id.item1)
	private void infoOnClick(View v){
		intent.setClass(this, ShopInformationActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.item2)
	private void ordersOnClick(View v){
		intent.setClass(this, ManageOrdersActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.item3)
	private void uploadOnClick(View v){
		intent.setClass(this, UpLoadGoodsActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.item4)
	private void maintainceOnCLick(View v){
		intent.setClass(this, GoodsMaintainceActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void loadData() {
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Nothing is loaded here: message 1004 is sent after 3000 ms to close the refresh indicator.
		messageHandler.sendEmptyMessageDelayed(1004, 3000);
	}

	@Override
	protected void onMessageReceived(Message message) {
		// Only code 1004 is acted on; any other message code is ignored here.
		if (message.what == 1004) {
			listView.onRefreshComplete();
		}
	}

	public class ViewHolder {
		public ImageView goodspic;
		public TextView title;
		public TextView store;
		public TextView price;
	}

	private class MyListAdapter extends BaseAdapter {
		public LayoutInflater inflater = LayoutInflater
				.from(ManageShopActivity.this);
		public ArrayList list;

		public MyListAdapter(ArrayList list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// With no list, the count is 6 placeholder rows; with a list, it is the list's size
			// (an empty list gives 0).
			return list == null ? 6 : list.size();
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
			// The views are looked up once per inflated row and stored in the tag, so a recycled
			// convertView skips findViewById. No text or image is set, so rows show whatever
			// item_submitgoods defines.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_submitgoods, null);
				holder = new ViewHolder();
				holder.goodspic = (ImageView) convertView
						.findViewById(R.id.goodspic);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.store = (TextView) convertView.findViewById(R.id.count);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

	}

}
