/*
 * Lists the feedback the user has submitted, which is fetched from the server. loadData builds the
 * request map from the stored user info and sends a USER-GETADVICES-BACK request through ServerDao
 * with requestListener, then attaches an empty adapter. Both requestListener and handler are
 * constructed with this activity. Pulling up from the bottom resends the same stored request map.
 * onDestroy sets the exit flag on the ServerDao.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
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
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_myfeedback)
public class MyFeedbackActivity extends Activity implements PullToRefreshBase.OnRefreshListener{
	
	@ViewInject(R.id.listview)
	PullToRefreshListView listView;
	MyListAdapter adapter;
	private Map userInfo;
	private Map requestParams;
	private ServerDao serverDao;
	
	List feedbacks;
	Handler handler=new MyFeedbackHandler(this);
	private ServerDao.RequestListener requestListener=new MyFeedbackRequestListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// loadData must run after injection, because it calls setAdapter on the injected listView.
		loadData();
	}

	private void loadData() {
		// The request map is kept in a field so that onRefresh can resend exactly the same user
		// id, session and method.
		requestParams=new HashMap();
		userInfo=UserPrefs.getUserInfo(this);
		serverDao=new ServerDao(this);
		requestParams.put("JUDGEMETHOD", "USER-GETADVICES-BACK");
		// The stored m_userid value is sent under the m_name key.
		requestParams.put("m_name", userInfo.get("m_userid"));
		requestParams.put("m_session", userInfo.get("m_session"));
		serverDao.ServerRequestCallback(requestParams, requestListener);
		adapter=new MyListAdapter(null);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
	}

	@OnClick(R.id.left_btn)
	private void leftOnClick(View v){
		finish();
	}

	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A refresh reuses the map and listener built in loadData, so it depends on loadData
		// having run first.
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	
	private final class ViewHolder {
		public TextView content;
		public TextView time;
	}

	class MyListAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater
				.from(MyFeedbackActivity.this);
		public List list;

		public MyListAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// With no list, getItem returns a new empty map instead of null. getItemId uses the
			// position itself as the id.
			return list == null ? new HashMap() : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_feedback, null);
				holder = new ViewHolder();
				holder.content = (TextView) convertView
						.findViewById(R.id.item_content);
				holder.time = (TextView) convertView
						.findViewById(R.id.item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This guard matters only in principle, since getCount already returns 0 while the
			// list is null.
			if (list != null) {
				// Each row is a Map. m_content and m_time must be Strings, or the casts throw
				// ClassCastException.
				Map map = (Map) list.get(position);
				holder.content.setText((String) map.get("m_content"));
				String time = (String) map.get("m_time");
				holder.time.setText(DateUtil.formatToSecond(time));
			}
			return convertView;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// serverDao is null only if loadData never ran; otherwise its exit flag is raised when the
		// activity is destroyed.
		if (serverDao!=null) {
			serverDao.exit=true;;
		}
	}
}
