/*
 * Lists the user's saved delivery addresses and lets one be made the default. initData sends an
 * ADDRESSMANAGW-GET request with the user's id and session and installs an empty adapter. Results
 * go to ManageAddressRequestListener. The right button opens AddAddressActivity, and any return
 * from it re-sends the same request to refresh the list. A row that is not the default shows a
 * button whose AddressActionClickListener carries that row's m_id. showSetDefaultDialog builds the
 * confirm dialog that SetDefaultClickListener and CancelClickListener act on.
 */
package com.renranor.ykl.mall;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_manageaddress)
public class ManageAddressActivity extends BaseFragmentActivity {

	/**
	 * Activity fields overwritten on every getView, so after a layout pass they hold the last
	 * bound row's values.
	 */
	private String campusName,subarea,building;
	ProgressDialogHelper loadingDialog;
	@ViewInject(R.id.maincontain)
	private View mainContainer;
	@ViewInject(R.id.address_list)
	ListView addressListView;
	MyListAdapter adapter;
	@ViewInject(R.id.right_btn)
	private Button rightButton;
	ServerDao serverDao;
	Map requestParams;
	Map userInfo;
	List addressList;
	/**
	 * Value of the "flag" extra, 0 when the caller did not set it.
	 */
	int flag;
	
	Handler handler = new ManageAddressHandler(this);
	ServerDao.RequestListener requestListener = new ManageAddressRequestListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	
	private void initData(){
		loadingDialog = new ProgressDialogHelper(this);
		flag = getIntent().getIntExtra("flag", 0);
		// wrapWithProgress comes from BaseFragmentActivity.
		wrapWithProgress(mainContainer);
		requestParams = new HashMap();
		serverDao = new ServerDao(this);
		userInfo = UserPrefs.getUserInfo(this);
		requestParams.put("JUDGEMETHOD", "ADDRESSMANAGW-GET");
		requestParams.put("m_name", (String) userInfo.get("m_userid"));
		requestParams.put("m_session", (String) userInfo.get("m_session"));	
		loadingDialog.show("加载中...");
		serverDao.ServerRequestCallback(requestParams, requestListener);
		// A null list gives zero rows until the listener supplies the addresses.
		adapter = new MyListAdapter(null);
		addressListView.setAdapter(adapter);		
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));
	}
	
	@OnClick(R.id.left_btn)
    private void leftOnClick(View view) {
		// Result code 1 is sent only from this button, with an empty intent.
		setResult(1, new Intent());
		finish();
    }
	
	@OnClick(R.id.right_btn)
    private void rightOnClick(View view) {
		// Request code 2; onActivityResult below reloads whatever the result.
		startActivityForResult(new Intent(this, AddAddressActivity.class),2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every request and result code, e.g. leaving AddAddressActivity without
		// saving still refreshes the list.
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	
	void showSetDefaultDialog(String id){
		float density = getResources().getDisplayMetrics().density;
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() runs before setContentView so the custom layout replaces the one the AlertDialog
		// installs when shown.
		dialog.show();
		Window window = dialog.getWindow();		
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_confirmreceived);
		// 250 by 150 dp in pixels, e.g. density 2.0 gives 500 by 300.
		window.setLayout((int)(250 * density),(int)(150*density));
		Button okBtn = (Button)window.findViewById(R.id.btn_ok);
		TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
		tv_info.setText("确认设改地址为默认地址？");
		View.OnClickListener listener= new SetDefaultClickListener(this, dialog, id);
		okBtn.setOnClickListener(listener);
		Button cancelBtn = (Button)window.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new CancelClickListener(this, dialog));
	}

	@Override
	protected void loadData() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverDao != null) {
			serverDao.exit = true;
		}
	}
	
    class MyListAdapter extends BaseAdapter{

		public LayoutInflater inflater;
		public List list;
		final ManageAddressActivity activity = ManageAddressActivity.this;
		
		public MyListAdapter(List list) {
			inflater = LayoutInflater.from(ManageAddressActivity.this);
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
				view = inflater.inflate(R.layout.item_address, null);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.phone = (TextView) view.findViewById(R.id.phone);
				holder.address = (TextView) view.findViewById(R.id.address);
				holder.isdefault = (TextView) view.findViewById(R.id.isdefault);
				holder.setdefault = (Button) view.findViewById(R.id.setdefault);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			
			if(list != null){
				Map map = (Map) list.get(position);
				holder.name.setText((String) map.get("m_name"));
				holder.phone.setText((String) map.get("m_telphone"));
				campusName = (String) map.get("m_campusname");
				subarea = (String) map.get("m_subarea");
				building = (String) map.get("m_building");
				String id = (String) map.get("m_id");	
				// Parts are joined with no separator, and a missing part is appended as the text
				// "null".
				String addressStr = campusName + subarea + building;
				holder.address.setText(addressStr);
				// m_flag must be present; "1" marks the default address and hides the set-default
				// button, and any other value shows it.
				if(((String) map.get("m_flag")).equals("1")){
					holder.isdefault.setVisibility(View.VISIBLE);
					holder.setdefault.setVisibility(View.GONE);
				}else{
					holder.isdefault.setVisibility(View.GONE);
					holder.setdefault.setVisibility(View.VISIBLE);				
				}
				// Attached on every bind, even when the button is hidden, so a recycled row always
				// carries its current id.
				holder.setdefault.setOnClickListener(new AddressActionClickListener(this,id));					
			}
			return view;
		}	
	}
	
    public class ViewHolder {
		
		public TextView name;	
		public TextView phone; 	
		public TextView address;
		public TextView isdefault;
		public Button setdefault;
	}
}
