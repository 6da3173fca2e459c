/*
 * Lists special-price goods for the campus passed in the "schoolid" extra. init sends a
 * YIKAOLAMART-SPECAILPRICE request with flag "1", and onResume, when a user is logged in, sends a
 * YIKAOLAMART-CARTNUM request each time the screen comes forward; both report to the same
 * requestListener. Each grid row binds an add-to-cart listener to its buy button and a detail
 * listener to its picture, both holding that row's map. The cart and settle buttons both post an
 * event and go to the home screen, and onDestroy sets the ServerDao's exit flag.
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
public class DiscountGoodsActivity extends BaseFragmentActivity{

	/**
	 * Left empty; loading for this screen is started from init instead.
	 */
	@Override
	protected void loadData() {
		
	}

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
	
	String schoolId;
	
	MyGridAdapter adapter;
	
	private Map requestParams;
	
	List flags;
	List goodsIds;
	List goodsList;
	
	ProgressDialogHelper progressDialog;
	
	Map userInfo;
	Map cartParams;
	
	ServerDao serverDao;
	
	Map addCartParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must happen before init, which reads mainContainer, titleView and gridView.
		ViewUtils.inject(this);
		
		init();
	}

	private void init() {
		wrapWithProgress(mainContainer);
		
		schoolId = getIntent().getStringExtra("schoolid");
		progressDialog = new ProgressDialogHelper(this);
		titleView.setText("特价商品");
		// A null list keeps getCount at 0 until a list is assigned.
		adapter = new MyGridAdapter(null);
		gridView.setAdapter(adapter);
		
		requestParams = new HashMap();
		cartParams = new HashMap();
		addCartParams = new HashMap();
		serverDao = new ServerDao(this);
		
		
			progressDialog.show("加载中...");
			requestParams.put("JUDGEMETHOD", "YIKAOLAMART-SPECAILPRICE");
			requestParams.put("m_flag", "1");
			// The campus sent here is the "schoolid" extra, which is null if the Intent did not
			// carry it.
			requestParams.put("m_cumpusid", schoolId);
			serverDao.ServerRequestCallback(requestParams, requestListener);
		
		gridView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app), false, true));
		gridView.setOnItemClickListener(new DiscountGoodsItemClickListener(this));
		
	}

	@OnClick(R.id.headerleft)
	private void leftOnClick(View v){
		finish();
	}
	
	/**查看购物车*/
	@OnClick(R.id.car)
	private void carOnClick(View v){
		// Posts AnyEventType "2" on the default EventBus before starting HomeFragmentActivity,
		// then finishes so this screen is removed from the back stack.
		EventBus.getDefault().post(new AnyEventType("2"));
		startActivity(new Intent(this, HomeFragmentActivity.class));
		finish();
	}
	
	/**结算*/
	@OnClick(R.id.settle)
	private void settleOnClick(View v){
		// Performs exactly the same three steps as carOnClick.
		EventBus.getDefault().post(new AnyEventType("2"));
		startActivity(new Intent(this, HomeFragmentActivity.class));
		finish();
	}
	
	class MyGridAdapter extends BaseAdapter{
		final DiscountGoodsActivity activity = DiscountGoodsActivity.this;

		private LayoutInflater inflater = LayoutInflater.from(DiscountGoodsActivity.this);
		public List list;
		
		public MyGridAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int index) {
			// No null guard; callers are expected to ask only for indexes below getCount, which is
			// 0 while list is null.
			return list.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View views, ViewGroup arg2) {
			GoodsViewHolder holder;
			// New rows are inflated and their child views cached in a holder kept as the tag;
			// recycled rows read the holder back.
			if(views==null){
				views = inflater.inflate(R.layout.item_discountgoods, null);
				holder = new GoodsViewHolder();
				holder.picture = (ImageView) views.findViewById(R.id.goodspic);
				holder.name = (TextView) views.findViewById(R.id.name);
				holder.nowPrice = (TextView) views.findViewById(R.id.nowprice);
				holder.originPrice = (TextView) views.findViewById(R.id.originprice);
				holder.count = (TextView) views.findViewById(R.id.count);
				holder.buyNow = (Button) views.findViewById(R.id.buynow);
				views.setTag(holder);
			}else{
				holder = (GoodsViewHolder) views.getTag();
			}
			if(list != null){
				Map map = (Map) list.get(index);
				String picPath = (String) map.get("m_picturelist");
				// The image is reloaded only when the recycled view's tag holds a different path;
				// a row with no "m_picturelist" value is always displayed (with no picture).
				if(picPath == null || !picPath.equals(holder.picture.getTag())){
					XUtilsHolder.getBitmapUtils(DiscountGoodsActivity.this).display(holder.picture, picPath);
					holder.picture.setTag(picPath);
				}
				holder.name.setText((String)map.get("m_name"));
				holder.nowPrice.setText("￥"+(String)map.get("m_price"));
				holder.originPrice.setText("￥"+(String)map.get("m_marketprice"));
				holder.count.setText((String)map.get("m_soldnum"));
				// Fresh listeners on every bind keep the buy button and the picture tied to the
				// row this view now shows.
				holder.buyNow.setOnClickListener(new DiscountGoodsAddCartListener(this,map));
				holder.picture.setOnClickListener(new DiscountGoodsDetailListener(this,map));
			}
			return views;
		}
		
	}
	
	private final class GoodsViewHolder{
        public ImageView picture;
        public TextView name;
        public TextView nowPrice;
        public TextView originPrice;
        public TextView count;
        public Button buyNow;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the cart count is requested again whenever
		// the user returns from another screen; logged-out users skip it.
		if(UserPrefs.isLoggedIn(MyApplication.app)){
			userInfo = UserPrefs.getUserInfo(this);
			// cartParams is reused across resumes, each put replacing the previous value under the
			// same key; it and serverDao were created in init, which onCreate runs before the
			// first onResume.
			cartParams.put("JUDGEMETHOD", "YIKAOLAMART-CARTNUM");
			cartParams.put("m_name", (String)userInfo.get("m_userid"));
			cartParams.put("m_session", (String)userInfo.get("m_session"));
			// The shop id is always "0" here, and the campus comes from UserPrefs.getCampusId
			// rather than the schoolid extra.
			cartParams.put("m_shopid", "0");
			cartParams.put("m_cumpusid", UserPrefs.getCampusId());
			serverDao.ServerRequestCallback(cartParams, requestListener);
		}
	}
	
	/**
	 * As field initializers these exist before onCreate, so init and onResume can pass
	 * requestListener.
	 */
	Handler handler = new DiscountGoodsHandler(this);
	ServerDao.RequestListener requestListener = new DiscountGoodsRequestListener(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before init assigned serverDao.
		if(serverDao != null){
			serverDao.exit = true;
		}
	}
	
}
