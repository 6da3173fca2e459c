/*
 * Collects a new delivery address and sends it to the server as an ADDRESSMANAGE-ADD request. On
 * creation the views are injected, the delete and set-default buttons are hidden, and an
 * ADDRESS-GETCUMPUSINFO request is sent while a loading dialog shows. That request and the add
 * request both report to the same requestListener. The two spinner listeners record the chosen
 * campus and sub-area in shared fields, and the submit click checks the form and reads those
 * fields, so a campus must be selected before a submit can reach the server.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The change screen uses the same layout; here its delete and set-default buttons are hidden in
 * init.
 */
@ContentView(R.layout.activity_addaddreess)
public class AddAddressActivity extends Activity {
	
	
	@ViewInject(R.id.title)
	private TextView titleText;
	
	
	@ViewInject(R.id.right_btn)
	private Button rightButton;
	
	
	@ViewInject(R.id.delete)
	private Button deleteButton;
	
	
	@ViewInject(R.id.setdefault)
	private Button setDefaultButton;
	
	
	@ViewInject(R.id.name_edt)
	private EditText nameEdit;
	
	
	@ViewInject(R.id.phone_edt)
	private EditText phoneEdit;
	
	
	@ViewInject(R.id.detailedaddress)
	private EditText addressEdit;
	
	
	@ViewInject(R.id.spinner_school)
	Spinner schoolSpinner;
	
	
	@ViewInject(R.id.spinner_subschool)
	Spinner subSchoolSpinner;
	
	ArrayAdapter schoolAdapter;
	private Map addParams;
	
	private Map requestParams;
	
	private Map userInfo;
	
	private Map cache;
	
	List schoolNames;
	List subSchoolNames;
	List schoolItems;
	List subSchoolItems;
	/**
	 * Both spinner listeners read schoolMaps and schoolNames by the same position, so the two
	 * lists must stay in the same order with one entry per spinner item; subSchoolMaps and
	 * subSchoolNames follow the same rule.
	 */
	List schoolMaps;
	List subSchoolMaps;
	List campusList;
	
	private ServerDao serverDao;
	
	ProgressDialogHelper loadingDialog;
	
	/**
	 * Only the spinner listeners set these fields; the submit check requires schoolName, while
	 * subArea may stay empty.
	 */
	String schoolId;
	private String subSchoolId;
	private String schoolName;
	private String subArea;
	
	
	/**
	 * Receives message 1005 each time a campus is selected.
	 */
	Handler handler = new AddAddressHandler(AddAddressActivity.this);
	
	
	/**
	 * This one listener receives the responses to both the campus query and the add request.
	 */
	private ServerDao.RequestListener requestListener = new AddAddressRequestListener(AddAddressActivity.this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(AddAddressActivity.this);
		
		init();
		
	}


	private void init() {
		
		userInfo = UserPrefs.getUserInfo(this);
		schoolItems = new ArrayList();
		subSchoolItems = new ArrayList();
		schoolNames = new ArrayList();
		subSchoolNames = new ArrayList();
		schoolMaps = new ArrayList();
		subSchoolMaps = new ArrayList();
		

		titleText.setText("添加地址");
		deleteButton.setVisibility(View.GONE);
		setDefaultButton.setVisibility(View.GONE);
	
		
		addParams = new HashMap();
		requestParams  = new HashMap();
		// This replaces the map loaded from UserPrefs above with an empty one, so rightOnClick
		// reloads userInfo before it reads the user id and session.
		userInfo = new HashMap();
		serverDao = new ServerDao(AddAddressActivity.this);
		loadingDialog = new ProgressDialogHelper(AddAddressActivity.this); 
		
		requestParams.put("JUDGEMETHOD", "ADDRESS-GETCUMPUSINFO");
		loadingDialog.show("获取校区信息中...");
		serverDao.ServerRequestCallback(requestParams, requestListener);
		
		
	}
	
   @OnClick(R.id.titlebar_back)
	private void  leftOnClick(View v) {
		finish();
	}
	
	@OnClick(R.id.titlebar_right)
	private void rightOnClick(View v) {
		
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String detailAddress = addressEdit.getText().toString();
		
		// The checks run in order and stop at the first failure with a toast, so only a filled
		// form reaches the request: a phone that passes isPhoneNumber, a selected campus and a
		// detailed address.
		if(CommonUtil.isNullOrEmpty(name)) {
			CommonUtil.showToast(AddAddressActivity.this, "请填写联系人");
		}else if(CommonUtil.isNullOrEmpty(phone) || !CommonUtil.isPhoneNumber(phone)) {
			CommonUtil.showToast(AddAddressActivity.this, "请输入有效手机号码！");
		}else if(CommonUtil.isNullOrEmpty(schoolName)) {
			CommonUtil.showToast(AddAddressActivity.this, "请选择校区");
		}else if(CommonUtil.isNullOrEmpty(detailAddress)) {
			CommonUtil.showToast(AddAddressActivity.this, "请填写所在位置");
		}else {
			userInfo = UserPrefs.getUserInfo(AddAddressActivity.this);
			// A missing sub-area is sent as an empty string rather than null.
			if(CommonUtil.isNullOrEmpty(subArea)) {
				subArea = "";
			}
			addParams.put("JUDGEMETHOD", "ADDRESSMANAGE-ADD");
			// The m_name field carries the stored m_userid value.
			addParams.put("m_name", (String)userInfo.get("m_userid"));
			addParams.put("m_session", (String)userInfo.get("m_session"));
			addParams.put("m_linkperson", name);
			addParams.put("m_linkphone", phone);
			addParams.put("m_schoolarea", schoolName);
			addParams.put("m_schoolfenarea", subArea);
			addParams.put("m_building", detailAddress);
			
			System.out.println(addParams.toString());
			loadingDialog.show("添加中...");
			serverDao.ServerRequestCallback(addParams, requestListener);
		}
		
		

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// serverDao is null if init did not get as far as creating it; otherwise its exit flag is
		// set when the screen is destroyed.
		if(serverDao != null) {
			serverDao.exit = true;
		}
	}



	class SchoolSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			// position indexes schoolMaps and schoolNames together: position 2 takes the schoolid
			// from the third map and the third name, and a position past the end of either list
			// throws.
			schoolId = (String) ((Map)schoolMaps.get(position)).get("schoolid");
			schoolName = (String) schoolNames.get(position);
			handler.sendEmptyMessage(1005);
		
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			// With schoolName cleared, the next submit stops at the campus check.
			schoolId = "";
			schoolName = "";
		}

	}
	
	
	class SubSchoolSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The same index rule applies here, with subSchoolMaps read by the key subid and
			// subSchoolNames read by position.
			subSchoolId = (String) ((Map)subSchoolMaps.get(position)).get("subid");
			subArea = (String) subSchoolNames.get(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			subSchoolId = "";
			subArea = "";
			
		}

	}
	


}
