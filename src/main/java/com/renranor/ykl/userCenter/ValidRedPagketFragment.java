/*
 * Lazily loaded fragment that lists the user's usable red packets. Once its view exists and it is
 * visible, it wraps the main container in a progress view, installs an empty adapter and sends a
 * MYREDPOCKET-USEABLE request with the stored user id and session; the reply goes to
 * ValidRedPacketRequestListener. reloadData resends the same parameters, so loadRedPackets must
 * have run first. The adapter binds each response map's price and times, and records its
 * m_maxprice.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.LazyFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-有效红包
 *
 */
public class ValidRedPagketFragment extends LazyFragment {

	@ViewInject(R.id.maincontain)
	private View mainContainer;
	// 查看规则
	@ViewInject(R.id.redpacketintro)
	private LinearLayout introLayout;
	@ViewInject(R.id.listview)
	private ListView listView;

	MyListAdapter adapter;
	//数据
	ArrayList redPackets;
	//请求数据参数
	private Map requestParams, userInfo;
	//最大价格
	private List maxPrices;
	//缓存
	private Map cacheMap;
	//服务端通信
	private ServerDao serverDao;
	
	
	Handler handler = new ValidRedPacketHandler(this);
	//请求监听
	private ServerDao.RequestListener requestListener = new ValidRedPacketRequestListener(
			this);





	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_validredpacket,
				container, false);
		// 注入控件
		ViewUtils.inject(this, view);
		// layoutInflater and viewCreated are fields inherited from LazyFragment. viewCreated is
		// set before setUserVisibleHint(true) because loadData requests nothing unless both
		// viewCreated and userVisible are true.
		layoutInflater = inflater;
		// 界面创建
		viewCreated = true;
		// 首次加载请求数据
		setUserVisibleHint(true);
		return view;
	}


	@Override
	protected void loadData() {
		Log.i("INFO", "isPrepared:" + viewCreated + ",isVisible:" + userVisible);
		// 当界面已创建且fragment可见时
		if (viewCreated && userVisible) {
			// 加载数据
			loadRedPackets();
		}
	}

	private void loadRedPackets() {
		wrapWithProgress(mainContainer);
		// adapter
		adapter = new MyListAdapter(null);
		// view
		listView.setAdapter(adapter);

		// 数据
		requestParams = new HashMap();
		// userInfo must contain m_userid and m_session; the user id is sent under the key m_name.
		userInfo = UserPrefs.getUserInfo(getActivity());
		// 数据初始化
		serverDao = new ServerDao(getActivity());
		// Reset on each load; getView appends to it every time it binds a row.
		maxPrices = new ArrayList();

		requestParams.put("JUDGEMETHOD", "MYREDPOCKET-USEABLE");
		requestParams.put("m_name", (String) userInfo.get("m_userid"));
		requestParams.put("m_session", (String) userInfo.get("m_session"));
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}

	// 查看规则
	@OnClick(R.id.redpacketintro)
	private void introOnClick(View v) {
		startActivity(new Intent(getActivity(),
				RedpacketRuleActivity.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverDao != null) {
			serverDao.exit = true;
		}
	}

	//fragment数据改变
	@Override
	protected void reloadData() {
		// Reuses the parameters and listener set up by loadRedPackets; serverDao is assigned only
		// there, so that method must have run first.
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}

	/**
	 * listview数据适配器
	 *
	 */
	class MyListAdapter extends BaseAdapter {

		/**
		 * Obtained when the adapter is created, so the fragment must already be attached to an
		 * activity at that point.
		 */
		public LayoutInflater inflater = LayoutInflater
				.from(ValidRedPagketFragment.this.getActivity());;
		// 数据源
		public ArrayList list;

		public MyListAdapter(ArrayList arrayList) {
			this.list = arrayList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows.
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
			Map map;
			// A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (null == convertView) {
				holder = new ViewHolder();
				// 填充具体项布局
				convertView = inflater.inflate(R.layout.item_validredpacket,
						null);
				// 金额
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				// 电话号码
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				// 有效期
				holder.starttime = (TextView) convertView.findViewById(R.id.starttime);
				holder.endtime = (TextView) convertView.findViewById(R.id.endtime);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list != null) {
				// Each element must be a Map whose m_price, m_starttime, m_endtime and m_maxprice
				// values are Strings, or these casts throw.
				map = (Map) list.get(position);
				// 存储(价格 时间 电话)
				holder.price.setText(""+(String)map.get("m_price"));
				String starttime = (String) map.get("m_starttime");
				String endtime = (String) map.get("m_endtime");
				// The phone comes from the stored user rather than the packet map, so every row
				// shows the same number.
				holder.phone.setText(UserPrefs.getPhone(getActivity()));
				holder.starttime.setText(DateUtil.formatToMinute(starttime));
				holder.endtime.setText(DateUtil.formatToMinute(endtime));
				// Runs on every bind, including rebinding after scrolling, so the same price can
				// be added more than once.
				maxPrices.add((String)map.get("m_maxprice"));
			}
			System.out.println(maxPrices.toString());
			return convertView;
		}
	}

	// 实例化控件
	public class ViewHolder {
		// 金额
		public TextView price;
		public TextView title;
		// 电话
		public TextView phone;
		// 时间
		public TextView starttime;
		public TextView endtime;
	}

}
