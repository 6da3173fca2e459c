/*
 * Lazy-loading tab that lists the user's expired or used red packets. onCreateView inflates and
 * injects the view and sets viewCreated. loadData fetches only once both viewCreated and
 * userVisible are true. loadRedPackets shows the progress wrapper, hides the intro and ok layouts,
 * sets an empty adapter and sends a MYREDPOCKET-HISTORY request with the user's id and session to
 * InValidRedPacketRequestListener. onDestroy sets the exit flag on serverDao when one exists.
 */
package com.renranor.ykl.mall;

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
import com.renranor.ykl.R;
import com.renranor.ykl.base.LazyFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InValidRedPagketFragment2 extends LazyFragment{
	
	@ViewInject(R.id.maincontain)
	private View mainContainer;
	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.redpacketintro)
	private LinearLayout redPacketIntro;
	@ViewInject(R.id.ok_layout)
	private LinearLayout okLayout;
	MyListAdapter adapter;	
	private ServerDao serverDao;

	private Map userInfo;
	private Map requestParams;
	private Map tempMap;
	ArrayList dataList;
	/**
	 * Gets each row's m_maxprice added on every getView call and is cleared only when
	 * loadRedPackets runs again.
	 */
	private List maxPrices;
	Handler handler = new InValidRedPacketHandler(this);
	private ServerDao.RequestListener requestListener = new InValidRedPacketRequestListener(this);
	
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_validredpacket,container,false);
        ViewUtils.inject(this,view);
        // layoutInflater and viewCreated are inherited from LazyFragment; viewCreated is the flag
        // loadData checks.
        layoutInflater=inflater;
        viewCreated = true;
        return view;
    }

    @Override
    protected void loadData() {
    	Log.i("INFO", "isPrepared:" + viewCreated + ",isVisible:" + userVisible);
        // Both flags are needed, since loadData can run before the view exists or while the tab is
        // not visible.
        if (viewCreated && userVisible) {
        	loadRedPackets();
        }
    }

	private void loadRedPackets() {
		wrapWithProgress(mainContainer);
		okLayout.setVisibility(View.GONE);
		redPacketIntro.setVisibility(View.GONE);
		// With a null list getCount returns 0, so the list stays empty until the response arrives.
		adapter = new MyListAdapter(null);
		listView.setAdapter(adapter);	
		maxPrices = new ArrayList();
		requestParams = new HashMap();
		userInfo = UserPrefs.getUserInfo(this.getActivity());
		serverDao = new ServerDao(getActivity());
		requestParams.put("JUDGEMETHOD","MYREDPOCKET-HISTORY");
		requestParams.put("m_name", (String) userInfo.get("m_userid"));
		requestParams.put("m_session", (String) userInfo.get("m_session"));
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	
	@Override
	protected void reloadData() {
		// Reuses the params and serverDao built in loadRedPackets; calling this before loadRedPackets has
		// run throws on the null serverDao.
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	   
	@Override
	public void onDestroy() {
		super.onDestroy();
		// serverDao is only created in loadRedPackets, so a tab destroyed before it was ever shown
		// has none.
		if (serverDao != null) {
			serverDao.exit = true;
		}
	}
	
	class MyListAdapter extends BaseAdapter{
		public LayoutInflater inflater;
		public ArrayList list;
		
		public MyListAdapter(ArrayList list) {
			inflater = LayoutInflater.from(InValidRedPagketFragment2.this.getActivity());
			this.list = list;
		}
		@Override
		public int getCount() {
			if(list == null){
				return 0;
			}
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			ViewHolder holder = null;
			if(view == null){
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_invalidredpacket, null);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.phone = (TextView) view.findViewById(R.id.phone);
				holder.starttime = (TextView) view.findViewById(R.id.starttime);
				holder.endtime = (TextView) view.findViewById(R.id.endtime);
				holder.state = (TextView) view.findViewById(R.id.state);				
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			
			// With no list the recycled holder keeps whatever it showed before.
			if(list != null){
				Map map = (Map) list.get(position);
				holder.price.setText("￥" + (String) map.get("m_price"));
				String starttime = (String) map.get("m_starttime");
				String endtime = (String) map.get("m_endtime");
				
				holder.starttime.setText(DateUtil.formatToMinute(starttime));
				holder.endtime.setText(DateUtil.formatToMinute(endtime));
			    maxPrices.add((String) map.get("m_maxprice"));
				// m_flag must be present: "0" shows the expired label, and any other value, e.g.
				// "1", shows the used label.
				if(((String) map.get("m_flag")).equals("0")){
					holder.state.setText("已过期");
				}else{
					holder.state.setText("已使用");					
				}	
				// Shows the signed-in user's m_userid, read from UserPrefs on each bind, not a
				// field of the record.
				holder.phone.setText((String)UserPrefs.getUserInfo(InValidRedPagketFragment2.this.getActivity()).get("m_userid"));
			}
			System.out.println(maxPrices.toString());
			return view;
		}	
	}
	
    /**
     * Views of one row, cached in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
			
		public TextView title;	
		public TextView price; 	
		public TextView phone;
		public TextView starttime;
		public TextView endtime;
		public TextView state;
	}
    
}
