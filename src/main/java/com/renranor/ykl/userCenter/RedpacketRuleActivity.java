/*
 * Shows the red-packet rules as a two-level list. On creation it shows a loading dialog and asks
 * the server for the rules with JUDGEMETHOD GETSCOREPOCKET-USERULE and m_flag 1, handing the reply
 * to requestListener. Each outer row is a map whose "title" is a string and whose "sublist" is a
 * list of text lines. Those lines are shown in a nested NoScrollListView with its own adapter.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_jifenrule)
public class RedpacketRuleActivity extends Activity {

	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.listview)
	private ListView listView;
	
	private ArrayAdapter adapter;
	ProgressDialogHelper loadingDialog;
	
	private Map params;
	private Map requestParams;
	private ServerDao serverDao;
	
	MyListAdapter ruleAdapter;
	List rules;
	String ruleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		titleView.setText("红包说明");
		loadingDialog = new ProgressDialogHelper(this);
		params = new HashMap();
		requestParams = new HashMap();
		serverDao = new ServerDao(this);
		
		// Built with a null list, so getCount returns 0 and the list shows no rows while its list
		// field stays null.
		ruleAdapter = new MyListAdapter(null);
		listView.setAdapter(ruleAdapter);

		requestParams.put("JUDGEMETHOD", "GETSCOREPOCKET-USERULE");
		requestParams.put("m_flag", "1");

		// The dialog is shown before the request so it covers the wait for the reply.
		loadingDialog.show("获取数据中...");
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}

	@OnClick(R.id.top_left_layout)
	private void leftOnClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Raises the exit flag on the same ServerDao instance that made the request, once the
		// activity is destroyed.
		if (serverDao != null)
			serverDao.exit = true;
	}
	
	private ServerDao.RequestListener  requestListener = new RedpacketRuleRequestListener(this);

	Handler handler = new RedpacketRuleHandler(this);
	
	/**
	 * 列表adapter
	 */
	class MyListAdapter extends BaseAdapter {

		private int selectedIndex = -1;
		private LayoutInflater inflater;
		public List list;

		public MyListAdapter(List list) {
			inflater = LayoutInflater.from(RedpacketRuleActivity.this);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView asks for no rows and getItem is not
			// reached.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			RuleItemHolder holder;
			// 判断是否缓存
			if (convertView == null) {
				// 为view设置布局
				convertView = inflater.inflate(R.layout.item_rules, null);
				holder = new RuleItemHolder();
				// 获得控件对象
				holder.titleView = (TextView) convertView
						.findViewById(R.id.titlename);
				holder.subListView = (NoScrollListView) convertView
						.findViewById(R.id.sublist);
				// 通过setTag将RuleItemHolder对象存储在view中
				convertView.setTag(holder);
			} else {
				holder = (RuleItemHolder) convertView.getTag();
			}
			if (list != null) {
				Map map = (Map) list.get(position);
				// 设置子列表和标题
				List sublist = (List)map.get("sublist");
				// A fresh sub-adapter is set on every bind, because a recycled row may still show
				// another position's sublist.
				holder.subListView.setAdapter(new MySubListAdapter(sublist));
				// The "title" value must be a String; any other type throws ClassCastException
				// here.
				holder.titleView.setText((String)map.get("title"));
			}
			return convertView;
		}

	}

	/**
	 * 列表adapter
	 */
	private class MySubListAdapter extends BaseAdapter {

		private int selectedIndex = -1;
		private LayoutInflater inflater;
		public List list;

		public MySubListAdapter(List list) {
			inflater = LayoutInflater.from(RedpacketRuleActivity.this);
			this.list = list;
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			SubItemHolder holder;
			// 判断是否缓存
			if (convertView == null) {
				// 为view设置布局
				convertView = inflater.inflate(R.layout.item_sub, null);
				holder = new SubItemHolder();
				// 获得控件对象
				holder.nameView = (TextView) convertView
						.findViewById(R.id.subname);
				// 通过setTag将SubItemHolder对象存储在view中
				convertView.setTag(holder);
			} else {
				holder = (SubItemHolder) convertView.getTag();
			}
			if (list != null) {
				// 设置文字
				holder.nameView.setText((CharSequence)list.get(position));
			}
			return convertView;
		}

	}
	
	/**
	 * Cached child views of an outer rule row.
	 */
	private final class RuleItemHolder {
		// 标题
		public TextView titleView;
		// 子规则列表
		public NoScrollListView subListView;
	}

	private final class SubItemHolder {// 子规则列表项holder
		// 标题
		public TextView nameView;
	}
}
