/*
 * Fragment that shows a grid for one category chosen in OverSeasMallActivity. The two-argument
 * constructor stores the category id and the hosting activity. onCreateView inflates and injects
 * the view, then initView wires the grid adapter, a bitmap-loading scroll listener and
 * SecondLevelMenuItemClickListener. That listener opens GoodsListActivity through mallActivity.
 * Error messages sent to its SecondLevelMenuHandler appear as toasts.
 */
package com.renranor.ykl.overseas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.List;

//海淘模块
public class OverSeasSecondLevelClassificationMenu extends BaseFragment {
	@ViewInject(R.id.menu_second_list)
	private GridView gridView;
	@ViewInject(R.id.maincontain)
	private FrameLayout contentFrame;
	
	//serverDao获取数据
	private ServerDao serverDao;
	//intent的内容
	private Intent intent;
	private String categoryId;
	private MyGridAdapter gridAdapter;
	/**
	 * Package-private so SecondLevelMenuItemClickListener can use it as the Intent context. Only
	 * the two-argument constructor sets it.
	 */
	Activity mallActivity;
	private Handler handler = new SecondLevelMenuHandler(this);
	/**
	 * The no-argument constructor leaves categoryId and mallActivity null.
	 */
	public OverSeasSecondLevelClassificationMenu() {
		
	}
	public OverSeasSecondLevelClassificationMenu(Activity activity,String categoryId){
		this.categoryId = categoryId;
		this.mallActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_secondlevelmenu, container, false);
		// Injection binds gridView and contentFrame to this inflated view, so it must come before
		// initView.
		ViewUtils.inject(this, view);
		layoutInflater = inflater;
		initView();
		return view;
	}

	private void initView(){
		wrapWithProgress(contentFrame);
		
		//GridView
        gridAdapter = new MyGridAdapter(null);
        gridView.setAdapter(gridAdapter);
        // With pauseOnScroll false and pauseOnFling true, bitmap loading continues during a normal
        // scroll and pauses only during a fling.
        gridView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app), false, true));
        gridView.setOnItemClickListener(new SecondLevelMenuItemClickListener(this));

        showOriginalView();
	}
	
	//GridView适配器
	private class MyGridAdapter extends BaseAdapter{
		private LayoutInflater inflater = LayoutInflater.from(getActivity());
		public List list;
		
		//构造函数
		public MyGridAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// As in GoodsListActivity, a null list yields a fixed count of seven cells, while
			// getItem needs the list to be set.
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
			SecondLevelGoodsViewHolder holder;
            // Each new cell caches its image and name views in a SecondLevelGoodsViewHolder tag,
            // which recycled cells reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_oversrasgoodslist, null);
                holder = new SecondLevelGoodsViewHolder();
                holder.goodsPic = (ImageView) convertView.findViewById(R.id.goodspic);
                holder.goodsName = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (SecondLevelGoodsViewHolder) convertView.getTag();
            }
			
            return convertView;
		}
		
	}
	@Override
	protected void loadData() {
		
	}
	
	//GridView的ViewHolder
		private final class SecondLevelGoodsViewHolder {
	        public ImageView goodsPic;
	        public TextView goodsName;
	    }
}
