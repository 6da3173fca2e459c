/*
 * Shows special-price goods for one campus in a grid, along with cart actions and a cart count.
 * initView reads the "schoolid" extra and sends a "YIKAOLAMART-SPECAILPRICE" request. When the
 * user is logged in, onResume sends a "YIKAOLAMART-CARTNUM" request with the stored user id,
 * session and campus id. Both requests report to the same requestListener, and the adapter starts
 * with no list. Row buttons and pictures get listeners bound to that row's goods map, while the
 * cart and settlement views post AnyEventType("2") and open HomeFragmentActivity.
 */
package com.renranor.ykl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_discountgoods)
public class HotGoodsActivity extends BaseFragmentActivity{
	
	@ViewInject(R.id.maincontain)
	private View mainContainer;
	@ViewInject(R.id.gridview)
	private GridView gridView;
	
	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.number)
	TextView numberView;
	@ViewInject(R.id.total)
	TextView totalView;
	ServerDao serverDao;
	/**
	 * Built once in initView for the goods request.
	 */
	private Map params;
	Map addCartParams;
	/**
	 * Created in initView and refilled on each resume, so each cart-count request carries the
	 * current session.
	 */
	Map cartParams;
	Map userInfo;
	List goodsList;
	List goodsIds;
	List prices;
	List flags;
	MyGridAdapter adapter;
	
	String schoolId;
	
	ProgressDialogHelper loadingDialog;
	/**
	 * Both receive this activity, so response handling can reach its fields.
	 */
	Handler handler = new HotGoodsHandler(this);
	ServerDao.RequestListener requestListener = new HotGoodsResponseListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView(){
		wrapWithProgress(mainContainer);
		schoolId = getIntent().getStringExtra("schoolid");
		loadingDialog = new ProgressDialogHelper(this);
		titleView.setText("热门商品");
		// A null list shows an empty grid until the adapter gets a list.
		adapter = new MyGridAdapter(null);
		gridView.setAdapter(adapter);
		params = new HashMap();
		cartParams = new HashMap();
		serverDao = new ServerDao(this);
		loadingDialog.show("加载中...");
		params.put("JUDGEMETHOD", "YIKAOLAMART-SPECAILPRICE");
		params.put("m_flag", "2");
		// Null if the starting intent has no "schoolid" extra.
		params.put("m_cumpusid", schoolId);
		serverDao.ServerRequestCallback(params, requestListener);
		// Image loading through the shared BitmapUtils pauses during a fling but not during a
		// normal scroll.
		gridView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app),
				false , true));
		gridView.setOnItemClickListener(new GoodsItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logged-out users get no cart-count request.
		if(UserPrefs.isLoggedIn(MyApplication.app)){
			userInfo = UserPrefs.getUserInfo(this);
			cartParams.put("JUDGEMETHOD",
					"YIKAOLAMART-CARTNUM");
			// The stored m_userid is sent under the m_name key.
			cartParams.put("m_name", (String)userInfo.get("m_userid"));
			cartParams.put("m_session", (String)userInfo.get("m_session"));
			cartParams.put("m_shopid", "0");
			cartParams.put("m_cumpusid", UserPrefs.getCampusId());
			serverDao.ServerRequestCallback(cartParams, requestListener);
		}
	}
	
	@Override
	protected void loadData() {
		
	}
	
	@OnClick(R.id.back)
	private void leftOnClick(View view){
		finish();
	}
	
	@OnClick(R.id.car_image)
	private void carOnClick(View view){
		// A HomeFragmentActivity already registered on EventBus receives this and selects page 2,
		// falling back to page 0 when logged out. The intent carries no "position", so a newly
		// created one starts on page 0.
		EventBus.getDefault().post(new AnyEventType("2"));
		startActivity(new Intent(this, HomeFragmentActivity.class));
		finish();
	}
	
	@OnClick(R.id.settlement)
	private void settleOnClick(View view){
		// Takes the same path as the cart view.
		EventBus.getDefault().post(new AnyEventType("2"));
		startActivity(new Intent(this, HomeFragmentActivity.class));
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(serverDao!=null) serverDao.exit = true;
	}
	
	class MyGridAdapter extends BaseAdapter{
		final HotGoodsActivity activity = HotGoodsActivity.this;
		private LayoutInflater inflater;
		public List list;
		public MyGridAdapter(List list){
			inflater = LayoutInflater.from(HotGoodsActivity.this);
			this.list = list;
		}
		@Override
		public int getCount() {
			// A null list counts as 0 rows, so getItem and getView are not called on it.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and looks up children only for a new row; a recycled row reuses the holder
			// stored in its tag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_discountgoods, null);
				holder = new ViewHolder();
				holder.goodsPic = (ImageView)convertView.findViewById(R.id.goodspic);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.nowPrice = (TextView)convertView.findViewById(R.id.nowprice);
				holder.originPrice = (TextView)convertView.findViewById(R.id.originprice);
				holder.count = (TextView)convertView.findViewById(R.id.count);
				holder.buyNow = (Button)convertView.findViewById(R.id.buynow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			if(list!=null){
				Map map = (Map)list.get(position);
				String url = (String)map.get("m_picturelist");
				// The URL is cached in the image tag so a recycled view reloads only when its item
				// changes; an item without "m_picturelist" is always displayed (with no picture).
				if(url == null || !url.equals(holder.goodsPic.getTag())){
					XUtilsHolder.getBitmapUtils(HotGoodsActivity.this).display(holder.goodsPic, url);
					holder.goodsPic.setTag(url);
				}
				holder.name.setText((String)map.get("m_name"));
				// A missing price field prints as "￥null".
				holder.nowPrice.setText("￥"+(String)map.get("m_price"));
				holder.originPrice.setText("￥"+(String)map.get("m_marketprice"));
				holder.count.setText((String)map.get("m_soldnum"));
				// New listeners are made on each bind, so a recycled row acts on its current item
				// and not the one it first showed.
				holder.buyNow.setOnClickListener(new AddToCartClickListener(this, map));
				holder.goodsPic.setOnClickListener(new GoodsDetailClickListener(this, map));
			}
			return convertView;
		}
		
	}

	/**
	 * Holds one row's child views so getView looks them up once per inflated row.
	 */
	private final class ViewHolder {
		public ImageView goodsPic;
		public TextView name;
		public TextView nowPrice;
		public TextView originPrice;
		public Button buyNow;
		public TextView count;
	}
}
