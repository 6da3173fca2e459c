/*
 * Lists takeaway stores. initData requests GET-STORE-LIST through ServerDao.
 * TakeAwayRequestListener and TakeAwayMallHandler, built with this activity, handle the reply
 * using the package-visible listView, shopAdapter, progressDialog and list fields. Pulling from
 * the end of the list resends the same request, row taps go to ShopItemClickListener, and the
 * right button opens SearchActivity.
 */
package com.renranor.ykl.takeaway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.mall.SearchActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.RatingBarSmall2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_takeawaymall)
public class TakeAwayMallActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewInject(R.id.maincontain)
	private View mainContainer;
	@ViewInject(R.id.listview)
	PullToRefreshListView listView;
	@ViewInject(R.id.title)
	private TextView titleText;
	MyListAdapter shopAdapter;
	private Intent navIntent;
	/**
	 * These lists are not assigned in this class; the handler and the item click listener reach
	 * them through the activity.
	 */
	List shopIds, shopList, shopNames;
	private Map params, userInfo;
	private ServerDao serverDao;
	ProgressDialogHelper progressDialog;
	/**
	 * Built at field initialisation with this activity, so the listener can post replies that
	 * update its views.
	 */
	Handler handler = new TakeAwayMallHandler(this);
	private ServerDao.RequestListener requestListener = new TakeAwayRequestListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		wrapWithProgress(mainContainer);
		Intent intent = getIntent();
		titleText.setText(intent.getStringExtra("schoolname"));

		progressDialog = new ProgressDialogHelper(this);
		// One Intent is reused; rightOnClick sets its target class before each start.
		navIntent = new Intent();
		// Starts with a null list, so getCount returns 0 until shop data is assigned to the
		// adapter.
		shopAdapter = new MyListAdapter(null);
		listView.setAdapter(shopAdapter);
		// Only a pull from the end of the list triggers onRefresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new ShopItemClickListener(this));

		params = new HashMap();
		userInfo = UserPrefs.getUserInfo(this);

		serverDao = new ServerDao(this);
		// The request map holds only JUDGEMETHOD; no user id or session is added.
		params.put("JUDGEMETHOD", "GET-STORE-LIST");
		progressDialog.show("加载中...");
		serverDao.ServerRequestCallback(params, requestListener);
	}

	@OnClick(R.id.left_btn)
	private void leftOnClick(View v) {
		finish();
	}

	@OnClick(R.id.right_btn)
	private void rightOnClick(View v) {
		navIntent.setClass(this, SearchActivity.class);
		this.startActivity(navIntent);
	}

	class MyListAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public List list;

		/**
		 * @param shops
		 *            商店列表
		 */
		public MyListAdapter(List shops) {
			this.inflater = LayoutInflater.from(TakeAwayMallActivity.this);
			this.list = shops;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.item_takeaway, null);
				holder.goodspic = (ImageView) convertView
						.findViewById(R.id.goodspic);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.ratingbar = (RatingBarSmall2) convertView
						.findViewById(R.id.ratingbar);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, so recycled rows also stay read-only.
			holder.ratingbar.setmClickable(false);
			if (list != null) {
				Map map = (Map) list.get(position);
				holder.title.setText((String) map.get("m_storename"));
				holder.count.setText((String) map.get("m_soldnum"));
				holder.content.setText((String) map.get("m_introduction"));
				// m_starnum must be an integer string, e.g. "4" sets four stars; Integer.valueOf
				// throws otherwise.
				holder.ratingbar.setStar(Integer.valueOf((String) map
						.get("m_starnum")));
				String picUrl = (String) map.get("m_storeheadpic");
				// The URL is kept as the image tag so a recycled row only reloads its picture when
				// the URL changes; a null m_storeheadpic is always displayed (with no picture).
				if (picUrl == null || !picUrl.equals(holder.goodspic.getTag())) {
					XUtilsHolder.getBitmapUtils(TakeAwayMallActivity.this)
							.display(holder.goodspic, picUrl);
					holder.goodspic.setTag(picUrl);
				}
			}
			return convertView;
		}

	}

	public class ViewHolder {
		public ImageView goodspic;// 图片
		public TextView title, count, content;// 店名，销量，简介
		public RatingBarSmall2 ratingbar;
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resends the same params map, which holds only JUDGEMETHOD, so no page or offset goes
		// with the refresh.
		serverDao.ServerRequestCallback(params, requestListener);
	}

}
