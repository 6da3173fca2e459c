/*
 * Shows a grid of goods for one classification. When the view is created, initData sends a
 * YIKAOLAMART-GOODSINFO request carrying classifyId through ServerDao, with goodsRequestListener
 * as its callback. MyGridAdapter draws rows from a list of maps. Each bound row gets its own
 * listeners for adding to the cart and for opening details, and both carry the row's position.
 * loadData resends the same request, any activity result posts a cart event on EventBus, and
 * onDestroy sets the exit flag on the request helper.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.entities.shopcartEventType;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级菜单
 */
public class SecondLevelClassificationMenu extends BaseFragment {

	@ViewInject(R.id.maincontain)
	private FrameLayout mainContainer;
	@ViewInject(R.id.menu_second_list)
	private GridView gridView;
	/**
	 * Starts with a null list, which shows an empty grid; rows read only from the adapter's public
	 * list field.
	 */
	MyGridAdapter gridAdapter;
	ServerDao serverDao;
	Map addCartParams;
	Map goodsMap;
	Map userInfo;
	/**
	 * Receives the m_goodsid of each row as getView binds it, so a row that is bound again is
	 * appended again.
	 */
	private List goodsIdList;
	private Intent intent;

	// handler消息
	Handler handler = new SecondLevelMenuHandler(this);
	private Map filterMap;
	/**
	 * Built once in initData and reused unchanged by loadData.
	 */
	private Map requestParams;
    private String classifyId;
    List goodsFlags;
    // 请求回调
    private ServerDao.RequestListener requestListener = new SecondLevelMenuCallback(this);
    private List picList;
	List pageGoods;
	Activity mallActivity;
	// 请求商品回调
	ServerDao.RequestListener goodsRequestListener =  new SecondLevelGoodsRequestListener(this);

	public SecondLevelClassificationMenu(){
		
	}
	
	/**
	 * The no-argument constructor leaves classifyId and mallActivity null; classifyId is then sent as
	 * m_classifyid exactly as it is.
	 */
	public SecondLevelClassificationMenu(Activity activity, String classifyId) {
		this.classifyId = classifyId;
		mallActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_secondlevelmenu, container, false);
		ViewUtils.inject(this, view);
		// Keeps the inflater in the field inherited from BaseFragment.
		this.layoutInflater = inflater;
		initData();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Hands the main container to the inherited progress wrapper before any request is sent.
		wrapWithProgress(mainContainer);// 二级菜单
		userInfo = UserPrefs.getUserInfo(mallActivity);
		intent = new Intent();
		serverDao = new ServerDao(getActivity());
		requestParams = new HashMap();
		goodsIdList = new ArrayList();

		requestParams.put("JUDGEMETHOD", "YIKAOLAMART-GOODSINFO");
		requestParams.put("m_classifyid", classifyId);


		serverDao.ServerRequestCallback(requestParams, goodsRequestListener);

		gridAdapter = new MyGridAdapter(null);
		gridView.setAdapter(gridAdapter);
		// The xUtils PauseOnScrollListener gets pauseOnScroll false and pauseOnFling true, so
		// image loading goes on during a slow scroll and pauses only while the grid flings.
		gridView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(
				MyApplication.app), false, true));

	}

	@OnItemClick(R.id.menu_second_list)
	private void gridPopularOnItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only logs the position; adding to the cart and opening details are wired to child views
		// in getView instead.
		Log.i("position", String.valueOf(position));
	}

	class MyGridAdapter extends BaseAdapter {
        public List list;
        /**
         * Reference to the outer fragment, reachable through the adapter that getView hands to its
         * click listeners.
         */
        final SecondLevelClassificationMenu menu = SecondLevelClassificationMenu.this;
		private LayoutInflater inflater = LayoutInflater
				.from(SecondLevelClassificationMenu.this.getActivity());

		public MyGridAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Assumes a non-null list; with a null list getCount reports 0, so no position is ever
			// requested.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GoodsViewHolder goodsHolder = null;
			// Child views are looked up only for a newly inflated row; a recycled row reuses the
			// GoodsViewHolder stored in its tag.
			if (convertView == null) {
				
				convertView = inflater.inflate(
						R.layout.item_goodslist, null);
				goodsHolder = new GoodsViewHolder();
				goodsHolder.goodsPic = (ImageView) convertView
						.findViewById(R.id.goods_pic);
				goodsHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				goodsHolder.count = (TextView) convertView
						.findViewById(R.id.count);
				goodsHolder.price = (TextView) convertView
						.findViewById(R.id.price);
				goodsHolder.addButton = (ImageView) convertView
						.findViewById(R.id.add);
				goodsHolder.originPrice = (TextView) convertView
						.findViewById(R.id.originprice);
				convertView.setTag(goodsHolder);
			} else {

				goodsHolder = (GoodsViewHolder) convertView
						.getTag();
				
			}

			if (list != null) {
				
				// Each row must be a Map whose m_picturelist is a String or null (no picture,
				// always displayed).
				Map classifyGoods = (Map) list.get(position);
				String goodsPic = (String) classifyGoods.get("m_picturelist");
				// Tag错位
				if (goodsPic == null || !goodsPic.equals(goodsHolder.goodsPic.getTag())) {
					XUtilsHolder.getBitmapUtils(mallActivity).display(
							goodsHolder.goodsPic, goodsPic);
					goodsHolder.goodsPic.setTag(goodsPic);
				}
				goodsHolder.originPrice.setText("\uffe5"
						+ (String) classifyGoods.get("m_marketprice"));
				goodsHolder.title.setText((String) classifyGoods
						.get("m_name"));
				goodsHolder.price.setText("\uffe5"
						+ (String) classifyGoods.get("m_price"));
				goodsHolder.count
						.setText((String) classifyGoods
								.get("m_soldnum"));
				goodsIdList.add((String) classifyGoods
						.get("m_goodsid"));
				// New listeners are set on every bind, so a recycled view acts on its current
				// position and row map rather than the one it showed before.
				goodsHolder.addButton
						.setOnClickListener(new SecondLevelAddCartClickListener(
								this, position, classifyGoods));
				
				goodsHolder.goodsPic.setOnClickListener(new SecondLevelGoodsDetailClickListener(this, position));

			}
			return convertView;
		}
	}

	/**
	 * Holds the child views of one grid row; stored as the row's tag so findViewById runs once per
	 * inflated view.
	 */
	private final class GoodsViewHolder {

		public ImageView goodsPic;
		public TextView title;
		public TextView price;
		public TextView count;
		public ImageView addButton;
		public TextView originPrice;
	}

	@Override
	protected void loadData() {
		// Resends the request built in initData, so initData must have run first; before that,
		// serverDao and requestParams are null.
		serverDao.ServerRequestCallback(requestParams, goodsRequestListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Posts a shopcartEventType on every result, whatever the request or result code.
		EventBus.getDefault().post(new shopcartEventType("123"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sets the exit flag on the ServerDao created in initData.
		serverDao.exit = true;
	}
}
