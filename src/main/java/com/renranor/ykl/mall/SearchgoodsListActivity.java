/*
 * A goods search result grid: initView reads the "content" keyword, sends
 * GETHOTSEARCH-GOODSINFOLIST with it and shows a progress dialog. The grid adapter starts with no
 * list and so shows no cells until other code supplies one. On each resume, a logged-in user's
 * cart count is requested with YIKAOLAMART-CARTNUM. All replies go to
 * SearchgoodsListRequestListener and SearchgoodsListHandler, both built with this activity. The
 * cart and settle buttons both post AnyEventType("2") and open HomeFragmentActivity.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_goodslist)
public class SearchgoodsListActivity extends Activity {

	@ViewInject(R.id.gridview)
	private GridView gridView;

	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.message)
	TextView messageView;

	@ViewInject(R.id.number)
	TextView numberView;

	@ViewInject(R.id.total)
	TextView totalView;

	private Map requestParams;

	/**
	 * userInfo is read in initView and read again on each resume, so a session that changes while
	 * the screen is paused is picked up.
	 */
	Map addCartParams, userInfo, cartParams;

	private String keyword;

	ServerDao serverDao;

	MyGridAdapter gridAdapter;

	Handler handler = new SearchgoodsListHandler(this);
	ServerDao.RequestListener requestListener = new SearchgoodsListRequestListener(this);

	List goodsList;

	ProgressDialogHelper progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate runs before the first onResume, so cartParams and serverDao already exist here.
		// The same map is reused each time, and each put replaces the previous value for that key.
		if (UserPrefs.isLoggedIn(MyApplication.app)) {
			userInfo = UserPrefs.getUserInfo(SearchgoodsListActivity.this);
			cartParams.put("JUDGEMETHOD", "YIKAOLAMART-CARTNUM");
			cartParams.put("m_name", (String) userInfo.get("m_userid"));
			cartParams.put("m_session", (String) userInfo.get("m_session"));
			// Shop id "0" and the stored campus id are sent on every cart-count request made from
			// this screen.
			cartParams.put("m_shopid", "0");
			cartParams.put("m_cumpusid", UserPrefs.getCampusId());
			serverDao.ServerRequestCallback(cartParams, requestListener);
		}
	}

	private void initView() {
		Intent intent = getIntent();
		progress = new ProgressDialogHelper(this);
		keyword = intent.getStringExtra("content");
		titleView.setText("搜索：" + keyword);
		addCartParams = new HashMap();
		requestParams = new HashMap();
		userInfo = UserPrefs.getUserInfo(SearchgoodsListActivity.this);
		serverDao = new ServerDao(SearchgoodsListActivity.this);
		cartParams = new HashMap();

		requestParams.put("JUDGEMETHOD", "GETHOTSEARCH-GOODSINFOLIST");
		requestParams.put("m_content", keyword);
		progress.show("搜索中...");

		serverDao.ServerRequestCallback(requestParams, requestListener);
		// With a null list, getCount returns 0, so getItem and the data branch of getView are not
		// reached until a list is set.
		gridAdapter = new MyGridAdapter(null);
		gridView.setAdapter(gridAdapter);

	}

	class MyGridAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(SearchgoodsListActivity.this);
		public List list;
		/**
		 * Gives the nested listener classes an explicit reference to the enclosing activity.
		 */
		final SearchgoodsListActivity activity = SearchgoodsListActivity.this;

		public MyGridAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Assumes a non-null list; it is reached only when getCount is above 0.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_goodslist3, null);
				holder = new GoodsViewHolder();
				holder.goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.countView = (TextView) convertView.findViewById(R.id.count);
				holder.priceView = (TextView) convertView.findViewById(R.id.price);
				holder.addButton = (ImageView) convertView.findViewById(R.id.add);
				holder.originPriceView = (TextView) convertView.findViewById(R.id.originprice);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			// When the list is null, a recycled cell keeps whatever it showed before.
			if (list != null) {
				final Map goodsMap = (Map) list.get(position);

				String imgUrl = (String) goodsMap.get("m_picturelist");
				// only reload the image when the view shows a different picture
				if (imgUrl == null || !imgUrl.equals(holder.goodsPic.getTag())) {
					XUtilsHolder.getBitmapUtils(SearchgoodsListActivity.this).display(holder.goodsPic, imgUrl);
					holder.goodsPic.setTag(imgUrl);
				}

				holder.titleView.setText((String) goodsMap.get("m_name"));
				// Prices are shown with a ￥ prefix. A missing value appears as "￥null" because of
				// string concatenation.
				holder.priceView.setText("￥" + (String) goodsMap.get("m_price"));
				holder.countView.setText((String) goodsMap.get("m_soldnum"));
				holder.originPriceView.setText("￥" + (String) goodsMap.get("m_marketprice"));

				// New listeners are created on every bind, so a recycled cell's buttons always act
				// on the position and map it currently shows.
				holder.addButton.setOnClickListener(new AddCartClickListener(this, position, goodsMap));
				holder.goodsPic.setOnClickListener(new GoodsDetailClickListener(this, position));
			}
			return convertView;
		}
	}

	private final class GoodsViewHolder {
		public ImageView goodsPic;
		public TextView titleView, countView, priceView;
		public ImageView addButton;
		public TextView originPriceView;
	}

	@OnClick(R.id.leftbtn)
	private void leftOnClick(View v) {
		finish();
	}

	@OnClick(R.id.car)
	private void carOnClick(View v) {
		// The car and settle buttons do the same thing: post event "2", open the home activity and
		// close this screen.
		EventBus.getDefault().post(new AnyEventType("2"));
		startActivity(new Intent(SearchgoodsListActivity.this, HomeFragmentActivity.class));
		finish();
	}

	@OnClick(R.id.settle)
	private void settleOnClick(View v) {
		EventBus.getDefault().post(new AnyEventType("2"));
		startActivity(new Intent(SearchgoodsListActivity.this, HomeFragmentActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exit flag is set only when initView has created the ServerDao.
		if(serverDao != null)
			serverDao.exit = true;
	}
}
