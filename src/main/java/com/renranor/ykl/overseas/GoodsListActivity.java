/*
 * Shows a goods grid with three sort tabs and handles their taps, the back button, and a search
 * button that opens SearchActivity. Each tab handler records the tapped tab in currentSortId.
 * Tapping the sales or price tab while it is already current flips that tab's direction flag and
 * swaps its arrow image. Tapping a different tab only moves the highlight colour. The loading
 * dialog is shown and dismissed inside the same click handler, and the grid adapter starts with no
 * data.
 */
package com.renranor.ykl.overseas;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.renranor.ykl.R;
import com.renranor.ykl.mall.SearchActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;

import java.util.List;

@ContentView(R.layout.activity_overseasgoodslist)
public class GoodsListActivity extends FragmentActivity{
	@ViewInject(R.id.gridview)
	private GridView gridView;
	@ViewInject(R.id.all)
	private TextView allTab;
	@ViewInject(R.id.sellcount)
	private TextView sellCountTab;
	@ViewInject(R.id.price)
	private TextView priceTab;
	@ViewInject(R.id.sellcount_arrow)
	private ImageView sellCountArrow;
	@ViewInject(R.id.price_arrow)
	private ImageView priceArrow;

	private ProgressDialogHelper loadingDialog;
	private MyGridAdapter gridAdapter;
	//销量排序选择标志
	private boolean sellCountDescending = false;
	//价格排序选择标志
	private boolean priceDescending = false;
	//当前排序类型id
	private int currentSortId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initViews because it fills the @ViewInject fields that
		// initViews uses.
		ViewUtils.inject(this);
		initViews();
	}
	
	private void initViews(){
		loadingDialog = new ProgressDialogHelper(this);
		
    	//GridView
        gridAdapter = new MyGridAdapter(null);
        gridView.setAdapter(gridAdapter);
        
        //tab
        allTab.setId(0);
        // The tabs are renumbered 0, 1 and 2 after injection has found them by layout id. The
        // click handlers store v.getId(), so currentSortId then holds 0, 1 or 2, and the checks
        // against 1 and 2 below rely on this numbering.
        sellCountTab.setId(1);
        priceTab.setId(2);
	}
	
	//左边按钮
	@OnClick(R.id.left)
	private void leftOnClick(View v){
		finish();
	}
	//右边的搜索按钮
	@OnClick(R.id.right)
	private void rightOnClick(View v){
		final Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	/**
	 * Resets only the text colours of the three tabs. The arrow images keep the direction they
	 * last showed.
	 */
	private void initTabColor(){
		allTab.setTextColor(Color.BLACK);
		sellCountTab.setTextColor(Color.BLACK);
		priceTab.setTextColor(Color.BLACK);
	}
	@OnClick(R.id.all)
	private void allOnClick(View v){
		loadingDialog.show("加载中...");
		initTabColor();
		allTab.setTextColor(getResources().getColor(R.color.titlebar));
		currentSortId = v.getId();
		loadingDialog.dismiss();
	}
	//销量排序
	@OnClick(R.id.sellcount)
	private void sellOnClick(View v){
		loadingDialog.show("加载中...");
		// Trace from the start: currentSortId is 0, so the first tap only highlights this tab and
		// sets currentSortId to 1. The second tap finds the flag false, shows the duoxuan32x arrow
		// with the ascending toast and sets the flag true. The third tap shows duoxuan22x with the
		// descending toast and clears the flag.
		if(currentSortId == 1){
			if(sellCountDescending){
				//进行降序
				sellCountArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.duoxuan22x));
				CommonUtil.showShortToast("销量降序");
				sellCountDescending = false;
			}else{
				//进行升序
				sellCountArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.duoxuan32x));
				sellCountDescending = true;
				CommonUtil.showShortToast("销量升序");
			}
		}else{
			initTabColor();
			sellCountTab.setTextColor(getResources().getColor(R.color.titlebar));
		}
		currentSortId = v.getId();
		loadingDialog.dismiss();
	}
	//价格排序
	@OnClick(R.id.price)
	private void priceOnClick(View v){
		loadingDialog.show("加载中...");
		// This is the same toggle as the sales tab. The flag flips only when this tab was already
		// current, and it keeps its value while another tab is selected.
		if(currentSortId == 2){
			if(priceDescending){
				//进行降序
				priceArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.duoxuan22x));
				priceDescending = false;
				CommonUtil.showShortToast("价格降序");
			}else{
				//进行升序
				priceArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.duoxuan32x));
				this.priceDescending = true;
				CommonUtil.showShortToast("价格升序");
			}
		}else{
			initTabColor();
			priceTab.setTextColor(getResources().getColor(R.color.titlebar));
		}
		currentSortId = v.getId();
		loadingDialog.dismiss();
	}	
	
	//GridView适配器
	private class MyGridAdapter extends BaseAdapter{
		private LayoutInflater inflater = LayoutInflater.from(GoodsListActivity.this);
		public List list;
		
		//构造函数
		public MyGridAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// While list is null, the grid still reports seven cells built from
			// item_overseasgoods. getItem indexes list directly, so it needs a non-null list.
			return list == null ? 7 : list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder;
            // New cells are inflated once and their child views cached in a GoodsViewHolder tag,
            // so recycled cells skip the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_overseasgoods, null);
                holder = new GoodsViewHolder();
                holder.goodsPic = (ImageView) convertView.findViewById(R.id.goodspic);
                holder.goodsName = (TextView) convertView.findViewById(R.id.name);
                holder.goodsPrice = (TextView) convertView.findViewById(R.id.price);
                holder.goodsDiscount = (TextView) convertView.findViewById(R.id.discount);

                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
			
            return convertView;
		}

	}
	//GridView的ViewHolder
	private final class GoodsViewHolder {
        public ImageView goodsPic;
        public TextView goodsName;
        public TextView goodsPrice;
        public TextView goodsDiscount;
    }
	
}
