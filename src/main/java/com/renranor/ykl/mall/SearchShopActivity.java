/*
 * A shop search result screen: it reads the "shopname" extra, shows it in a toast and in the
 * title, and attaches a pull-to-refresh list. The adapter is created with no data, and its getView
 * only inflates and caches row views, writing no values into them. The refresh callback does
 * nothing, so pulling up from the end of the list loads nothing.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.widget.RatingBarSmall2;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_searchshop)
public class SearchShopActivity extends Activity implements PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	@ViewInject(R.id.title)
	private TextView titleView;

	private MyListAdapter adapter;

	private String shopName;

	/**
	 * Caches one row's child views so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		public ImageView goodspic;
		public TextView title, count, content;
		public RatingBarSmall2 ratingbar;
	}

	private class MyListAdapter extends BaseAdapter {
		public ArrayList list;
		public LayoutInflater inflater = LayoutInflater.from(SearchShopActivity.this);

		public MyListAdapter(ArrayList arrayList) {
			list = arrayList;
		}

		public int getCount() {
			// With a null list the count is 3, so the adapter created in initView shows three rows
			// of the item_takeaway layout. A non-null list reports its real size.
			return list == null ? 3 : list.size();
		}

		public Object getItem(int arg0) {
			// Item lookup always returns null and item ids are always 0, whatever the position.
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * A new row is inflated and tagged with a holder; a recycled row just has its holder read
		 * back. No field of the holder is set, so each row shows the layout's own content.
		 */
		public View getView(int arg0, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_takeaway, null);
				holder.goodspic = (ImageView) convertView.findViewById(R.id.goodspic);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.ratingbar = (RatingBarSmall2) convertView.findViewById(R.id.ratingbar);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();

	}

	private void initView() {
		Intent intent = getIntent();
		shopName = intent.getStringExtra("shopname");
		CommonUtil.showToast(SearchShopActivity.this, shopName);
		titleView.setText("搜索：" + shopName);
		// Passing null is what triggers the fixed three-row count in getCount.
		adapter = new MyListAdapter(null);
		listView.setAdapter(adapter);
		// PULL_FROM_END allows pulling only at the bottom of the list, which calls onRefresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
	}

	@OnClick(R.id.leftbtn)
	private void leftOnClick(View v) {
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	}

}
