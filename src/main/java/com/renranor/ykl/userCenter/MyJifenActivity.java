/*
 * Shows the user's list of score records from a MYINTEGRAL-LIST server request, with a right-hand
 * button that opens JifenRuleActivity. initViews wraps mainContainer with the base class's
 * progress helper and attaches an empty adapter. It then builds listParams from the stored user
 * info and sends the request with requestListener. Pulling down from the top resends the same
 * listParams. onDestroy raises the ServerDao exit flag.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_myjifen)
public class MyJifenActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener{
	
	@ViewInject(R.id.jifen_tv)
	TextView pointsText;
	@ViewInject(R.id.maincontain)
	private View mainContainer;
	@ViewInject(R.id.listview)
	PullToRefreshListView listView;
	MyListAdapter adapter;
	List items;
	private Map requestParams;
	private Map listParams;
	private Map userInfo;
	private ServerDao serverDao;
	Handler handler=new JifenHandler(this);
	private ServerDao.RequestListener requestListener=new JifenRequestListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		// This runs before the first request is sent, so the wrapping is in place when the
		// response arrives.
		wrapWithProgress(mainContainer);
		adapter=new MyListAdapter(null);
		listView.setAdapter(adapter);
		// PULL_FROM_START means a refresh is started by pulling down past the first row.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listParams=new HashMap();
		userInfo = UserPrefs.getUserInfo(this);
		serverDao=new ServerDao(this);
		
		// Only listParams is filled and used; requestParams is never assigned.
		listParams.put("JUDGEMETHOD", "MYINTEGRAL-LIST");
		// The stored m_userid value is sent under the m_name key.
		listParams.put("m_name", userInfo.get("m_userid"));
		listParams.put("m_session", userInfo.get("m_session"));
		serverDao.ServerRequestCallback(listParams, requestListener);
	}
	
	@OnClick(R.id.left_btn)
	private void leftOnClick(View v){
		finish();
	}

	@OnClick(R.id.right_btn)
	private void introOnClick(View v){
		startActivity(new Intent(this, JifenRuleActivity.class));
	}
	
	/**
	 * The base class's loadData hook is left empty; the data request is sent from initViews
	 * instead.
	 */
	@Override
	protected void loadData() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverDao!=null) {
			serverDao.exit=true;;
		}
	}

	public class ViewHolder {
		public TextView title;
		public TextView number;
		public TextView time;
	}

	class MyListAdapter extends BaseAdapter {
		public LayoutInflater inflater = LayoutInflater.from(MyJifenActivity.this);
		public List list;

		public MyListAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows; a list gives one row per record.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_jifen, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list != null) {
				// Each row is a Map. m_instructions, m_score and m_buildtime must be Strings, or
				// the casts throw ClassCastException.
				Map map = (Map) list.get(position);
				holder.title.setText((String)map.get("m_instructions"));
				holder.number.setText((String)map.get("m_score"));
				String time = (String) map.get("m_buildtime");
				// The raw m_buildtime value is passed through DateUtil.formatToSecond before it is
				// shown.
				holder.time.setText(DateUtil.formatToSecond(time));
			}
			return convertView;
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A refresh resends the map built in initViews, including the session captured when the
		// screen opened.
		serverDao.ServerRequestCallback(listParams, requestListener);
	}
}
