/*
 * Shows one promotion's goods in a grid below a banner image sized from the screen width. onCreate
 * injects the annotated views, then init builds an empty adapter, reads the promotion id and
 * campus id from the launching Intent, and sends a FIRSTPAGE-PROMOTIONINFO request through
 * ServerDao with requestListener. The handler and requestListener fields are field initializers,
 * so they exist before onCreate runs and init can pass requestListener. Each grid row binds its
 * own add-to-cart listener to that row's data map.
 */
package com.renranor.ykl;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_discount)
public class DiscountActivity extends Activity{
	
	@ViewInject(R.id.gridview)
	private GridView gridView;
	
	@ViewInject(R.id.toppic)
	ImageView topPic;
	
	MyGridAdapter adapter;
	
	private String discountId;
	
	Map addCartParams;
	
	private Map requestParams;
	
	String campusId;
	
	List goodsIds;
	List prices;
	List goodsList;
	
	ProgressDialogHelper progressDialog;
	
	Map userInfo;
	
	ServerDao serverDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject must run before init, because init uses the injected topPic and
		// gridView fields.
		ViewUtils.inject(this);
		
		init();
	}

	private void init() {
		//计算图片高度
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		float density = getResources().getDisplayMetrics().density;
		// The height is width*2/5 in integer math with the multiply first: a 1080 px wide screen
		// gives 2160/5 = 432 px, and 1001 px gives 2002/5 = 400 px after truncation.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width*2/5);
		topPic.setLayoutParams(params);
		
		progressDialog = new ProgressDialogHelper(this);
		// Starting with a null list makes getCount return 0, so the grid stays empty until a list
		// is assigned.
		adapter = new MyGridAdapter(null);
		gridView.setAdapter(adapter);
		
		userInfo = UserPrefs.getUserInfo(this);
		requestParams = new HashMap();
		serverDao = new ServerDao(this);
		
		Intent intentget = getIntent();
		discountId = intentget.getStringExtra("id");
		campusId = intentget.getStringExtra("cumpusid");
		
			progressDialog.show("加载中...");
			requestParams.put("JUDGEMETHOD", "FIRSTPAGE-PROMOTIONINFO");
			requestParams.put("m_picid", discountId);
			// The promotion id is sent as "m_picid"; if the Intent carried no "id" extra, that
			// value is null.
			serverDao.ServerRequestCallback(requestParams, requestListener);
		
		
		
		// With false and true, xUtils pauses image loading while the grid is flung but keeps
		// loading during a finger-driven scroll.
		gridView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app), false, true));
		gridView.setOnItemClickListener(new DiscountItemClickListener(this));
		
	}

	@OnClick(R.id.headerleft)
	private void leftOnClick(View v){
		finish();
	}
	
	class MyGridAdapter extends BaseAdapter{
		final DiscountActivity activity = DiscountActivity.this;

		private LayoutInflater inflater = LayoutInflater.from(DiscountActivity.this);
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
			// Unlike getCount this has no null guard; it relies on callers asking only for indexes
			// below getCount, which is 0 while list is null.
			return list.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View views, ViewGroup arg2) {
			DiscountViewHolder holder;
			// A null convertView means a new row: inflate it and cache its child views in a holder
			// stored as the view's tag, so recycled rows skip the findViewById lookups.
			if(views==null){
				views = inflater.inflate(R.layout.item_discount_goods, null);
				holder = new DiscountViewHolder();
				holder.picture = (ImageView) views.findViewById(R.id.goodspic);
				holder.name = (TextView) views.findViewById(R.id.name);
				holder.price = (TextView) views.findViewById(R.id.price);
				holder.discount = (TextView) views.findViewById(R.id.discount);
				holder.buyNow = (Button) views.findViewById(R.id.buynow);
				views.setTag(holder);
			}else{
				holder = (DiscountViewHolder) views.getTag();
			}
			if(list != null){
				Map map = (Map) list.get(index);
				String picPath = (String) map.get("m_picturelist");
				// The path is stored as the image tag, so a recycled view showing the same picture
				// is not loaded again. A missing "m_picturelist" value is always displayed.
				if(picPath == null || !picPath.equals(holder.picture.getTag())){
					XUtilsHolder.getBitmapUtils(DiscountActivity.this).display(holder.picture, picPath);
					holder.picture.setTag(picPath);
				}
				holder.name.setText((String)map.get("m_name"));
				holder.price.setText("￥"+(String)map.get("m_price"));
				// A new listener is made on every bind so a recycled button always acts on the map
				// of the row it now shows.
				holder.buyNow.setOnClickListener(new DiscountAddCartListener(this,map));
			}
			return views;
		}
		
	}
	
	/**
	 * Holds the looked-up child views of one grid row, kept as that row view's tag.
	 */
	private final class DiscountViewHolder{
        public ImageView picture;
        public TextView name;
        public TextView price;
        public TextView discount;
        public Button buyNow;
    }
	
	Handler handler = new DiscountHandler(this);
	ServerDao.RequestListener requestListener = new DiscountRequestListener(this);
	
}
