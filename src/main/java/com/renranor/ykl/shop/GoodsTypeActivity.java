/*
 * Lists the shop's goods categories. onCreate injects the views, attaches the adapter and click
 * listener, then sends the category request for the logged-in user's shop. The handler, request
 * listener and item click listener are each given this Activity.
 */
package com.renranor.ykl.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类：列出店铺的分类（STOREADD-GETCLASSIFY），点选后把名称和id交回UpLoadGoodsActivity
 */
@ContentView(R.layout.activity_goodstype)
public class GoodsTypeActivity extends Activity {

	@ViewInject(R.id.listview)
	private ListView listView;

	Handler handler = new GoodsTypeHandler(this);
	List classifyList;
	List<String> classifyNames = new ArrayList<String>();
	List<String> classifyIds = new ArrayList<String>();
	TypeAdapter adapter = new TypeAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before listView is used, since the field stays null until injection.
		ViewUtils.inject(this);
		// The adapter starts empty; rows appear only after its list is filled and
		// notifyDataSetChanged is called.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GoodsTypeItemClickListener(this));
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "STOREADD-GETCLASSIFY");
		// 登录用户的店铺id，与UpLoadGoodsActivity上传时的一致
		params.put("m_shopid", UserPrefs.getUserInfo(this).get("m_shopid"));
		new ServerDao(this).ServerRequestCallback(params, new GoodsTypeRequestListener(this));
	}

	/**
	 * Shows plain strings from its own list, one text row each.
	 */
	class TypeAdapter extends BaseAdapter {
		public List<String> list = new ArrayList<String>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when none is passed in, and the root of
			// simple_list_item_1 is a TextView, so the cast holds.
			if (convertView == null) {
				convertView = LayoutInflater.from(GoodsTypeActivity.this).inflate(
						android.R.layout.simple_list_item_1, parent, false);
			}
			((TextView) convertView).setText(list.get(position));
			return convertView;
		}
	}
}
