/*
 * Shows push messages stored in the local database and opens a detail screen when one is tapped.
 * initViews registers with EventBus and queues message 1001, and handling 1001 reloads every
 * message from PushMessageDao into the adapter. A tap marks the message state "1", saves it, and
 * posts a PushEventType. This activity receives that event in onEventMainThread and queues 1001
 * again, so the unread mark disappears after the reload. The on-screen back button and the back
 * key both open HomeFragmentActivity and then finish. Registration in initViews is paired with
 * unregistration in onDestroy.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.db.PushMessageDao;
import com.renranor.ykl.entities.PushEventType;
import com.renranor.ykl.entities.PushMessage;
import com.renranor.ykl.orders.OrderDetailFragmentActivity;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

@ContentView(R.layout.activity_messagecenter)
public class MessageCenterActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener{

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.maincontain)
	private View mainContainer;
	private MyListAdapter adapter;
	private PushMessageDao messageDao;
	/**
	 * After each reload, the same list object is held both here and in adapter.list.
	 */
	private ArrayList messages;

	@Override
	protected void onMessageReceived(Message msg) {
		super.onMessageReceived(msg);
		switch(msg.what){
		case 1001:
			// messageDao is assigned here on the first 1001. onitemClick later relies on it to
			// save read state, which is workable because the list has no rows until this code has
			// run.
			messageDao=PushMessageDao.getInstance(this);
			messages=messageDao.findAllSortedByDatetime();
			// The adapter's list is replaced wholesale, and notifyDataSetChanged redraws every
			// visible row from the new data.
			adapter.list=messages;
			adapter.notifyDataSetChanged();
			break;
		case 1004:
			listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		// EventBus delivers PushEventType to onEventMainThread on the main thread from
		// registration until the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		
		adapter=new MyListAdapter(null);
		listView.setAdapter(adapter);
		// DISABLED turns off the pull gesture, so onRefresh and its delayed 1004 only run if
		// refresh is started some other way.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(this);
		// The first load takes the same handler path as later reloads instead of querying the
		// database directly.
		messageHandler.sendEmptyMessage(1001);
	}
	
	@OnClick(R.id.left_btn)
	private void leftOnClick(View v){
		// Back opens the home screen explicitly instead of just returning to whatever screen was
		// below.
		startActivity(new Intent(this, HomeFragmentActivity.class));
		finish();
	}
	
	@OnItemClick(R.id.listview)
	private void onitemClick(AdapterView<?> parent, View view,
			int position, long id){
		// Click positions are one ahead of list indexes, so the first message arrives as position
		// 1 and reads index 0.
		PushMessage message=(PushMessage) adapter.list.get(position-1);
		// Type "0" opens order detail and passes imgurl under the "orderno" key. Type "1" opens
		// the promotion screen with title, content and time. Any other type opens nothing, but the
		// message is still marked read below.
		if (TextUtils.equals("0", message.type)) {
			Intent intent=new Intent(this, OrderDetailFragmentActivity.class);
			intent.putExtra("orderno", message.imgurl);
			startActivity(intent);
		}else if (TextUtils.equals("1", message.type)) {
			Intent intent=new Intent(this, SalesPromotionActivity.class);
			intent.putExtra("TITLE", message.title);
			intent.putExtra("CONTENT", message.content);
			intent.putExtra("TIME", message.datetime);
			startActivity(intent);
		}
		// "1" is the read state; getView shows the unread mark only while state equals "0".
		message.state="1";
		messageDao.update(message);
		// Posting this event triggers this activity's own onEventMainThread, which reloads the
		// list from the database with the updated state. It also reaches any other registered
		// subscribers.
		EventBus.getDefault().post(new PushEventType(""));
	}
	
	public void onEventMainThread(PushEventType event) {
		messageHandler.sendEmptyMessage(1001);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, HomeFragmentActivity.class));
			finish();
		}
		// Returns false for every key, including back after the home screen has been started.
		return false;
	};
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		messageHandler.sendEmptyMessageDelayed(1004, 2000);
	}

	public class ViewHolder{
		public TextView time;
		public TextView title;
		public TextView content;
		public TextView mark;
	}
	
	private class MyListAdapter extends BaseAdapter{
	    public LayoutInflater inflater=LayoutInflater.from(MessageCenterActivity.this);
	    public  ArrayList list;
		
	    public MyListAdapter(ArrayList list){
	    	this.list=list;
	    }

		@Override
		public int getCount() {
			return list==null?0:list.size();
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
			ViewHolder holder=null;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.item_message, null);
				holder.mark=(TextView) convertView.findViewById(R.id.mark);
				holder.title=(TextView) convertView.findViewById(R.id.title);
				holder.time=(TextView) convertView.findViewById(R.id.time);
				holder.content=(TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
				
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			PushMessage message=(PushMessage) list.get(position); 
			// TextUtils.equals treats a null state as not equal to "0", so a message with no state
			// shows no mark.
			if (TextUtils.equals(message.state, "0")) {
				holder.mark.setVisibility(View.VISIBLE);
			}else{
				holder.mark.setVisibility(View.GONE);
			}
			holder.title.setText(message.title);
			holder.time.setText(message.datetime);
			holder.content.setText(message.content);
			return convertView;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
