/*
 * Edits an existing address passed in through Intent extras, and can also make it the default or
 * delete it. init copies the extras into fields and edit boxes, loads the stored user info once
 * and sends an ADDRESS-GETCUMPUSINFO request. The update, set-default and delete clicks each fill
 * their own map with the user id, session and addressId, then send it through the same
 * requestListener. The spinner listeners overwrite campusName and subArea, so the update sends the
 * current spinner choices, not the extras.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

@ContentView(R.layout.activity_addaddreess)
public class ChangeAddressActivity extends Activity {
	

	@ViewInject(R.id.title)
	private TextView titleText;
	
	
	@ViewInject(R.id.right_btn)
	private Button rightButton;
	
	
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
	
	
	@ViewInject(R.id.delete)
	private Button deleteButton;
	
	
	@ViewInject(R.id.setdefault)
	private Button setDefaultButton;
	
	/**
	 * The spinner listeners read these lists by position, so each name list must line up with its
	 * map list, one entry per spinner item.
	 */
	List schoolNames;
	List subSchoolNames;
	List schoolItems;
	List subSchoolItems;
	List schoolMaps;
	List subSchoolMaps;
	
	
	ArrayAdapter schoolAdapter;
	
	private Map setDefaultParams;
	private Map deleteParams;
	private Map extraParams;
	private Map schoolQueryParams;
	private Map userInfo;
	private Map spareParams;
	private Map updateParams;
	private List addressList;
	private List itemList;
	
	private ServerDao serverDao;
	ProgressDialogHelper loadingDialog;
	
	
	/**
	 * The update request sends whatever value campusName holds when submit is clicked.
	 */
	String campusName;
	private String subArea;
	/**
	 * Identifies the address in the update, set-default and delete requests; it is null if the
	 * Intent had no addressId extra.
	 */
	private String addressId;
	private String name;
	private String phone;
	String receivedCampusName;
	String receivedSubArea;
	private String building;
	
	String schoolId;
	private String subSchoolId;
	/**
	 * showConfirmDialog uses this screen density to turn its dp sizes into pixels.
	 */
	private float density;
	
	
	
	/**
	 * Receives message 1008 after each campus selection.
	 */
	Handler handler = new ChangeAddressHandler(ChangeAddressActivity.this);
	
	
	/**
	 * This one listener receives the responses to every request this screen sends.
	 */
	private ServerDao.RequestListener requestListener = new ChangeAddressRequestListener(ChangeAddressActivity.this);
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(ChangeAddressActivity.this);
		
		init();
	

	}
	

	private void init() {
		schoolItems = new ArrayList();
		subSchoolItems = new ArrayList();
		schoolNames = new ArrayList();
		subSchoolNames = new ArrayList();
		schoolMaps = new ArrayList();
		subSchoolMaps = new ArrayList();
		
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		
		
		Intent intent = getIntent();
		addressId = intent.getStringExtra("addressId");
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		campusName = intent.getStringExtra("campusname");
		// The values received are copied into receivedCampusName and receivedSubArea. campusName and
		// subArea are later overwritten by spinner selections.
		receivedCampusName = campusName;
		subArea = intent.getStringExtra("subarea");
		receivedSubArea = subArea;
		building = intent.getStringExtra("building");
		
		
		nameEdit.setText(name);
		phoneEdit.setText(phone);
		addressEdit.setText(building);
		loadingDialog = new ProgressDialogHelper(this);

		// 标题
		titleText.setText("修改地址");
	
		setDefaultParams = new HashMap();
		deleteParams = new HashMap();
		extraParams = new HashMap();
		userInfo = new HashMap();
		updateParams = new HashMap();
		schoolQueryParams = new HashMap();
		
		// The user info is loaded only here, and the update, set-default and delete clicks all
		// read the user id and session from this map.
		userInfo = UserPrefs.getUserInfo(this);

		serverDao = new ServerDao(ChangeAddressActivity.this);
		loadingDialog.show("获取信息中...");
		schoolQueryParams.put("JUDGEMETHOD", "ADDRESS-GETCUMPUSINFO");
		serverDao.ServerRequestCallback(schoolQueryParams, requestListener);
	
	}
	
	@OnClick(R.id.titlebar_back)
	private void  leftOnClick(View v) {
		finish();
	}
	
	@OnClick(R.id.titlebar_right)
	private void rightOnClick(View v) {
		
		// These locals shadow the name and phone fields taken from the Intent, so the update
		// always sends the text as edited.
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String detailAddress = addressEdit.getText().toString();
		
		if(CommonUtil.isNullOrEmpty(name)) {
			CommonUtil.showToast(ChangeAddressActivity.this, "请填写联系人");
		}else if(CommonUtil.isNullOrEmpty(phone) || !CommonUtil.isPhoneNumber(phone)) {
			CommonUtil.showToast(ChangeAddressActivity.this, "请输入有效手机号码！");
		}else if(CommonUtil.isNullOrEmpty(campusName)) {
			CommonUtil.showToast(ChangeAddressActivity.this, "请选择校区");
		}else if(CommonUtil.isNullOrEmpty(detailAddress)) {
			CommonUtil.showToast(ChangeAddressActivity.this, "请填写所在位置");
		}else {
			// A missing sub-area is sent as an empty string rather than null.
			if(CommonUtil.isNullOrEmpty(subArea)) {
				subArea = "";
			}
			// The field names differ from the add request: m_linker, m_campusname and m_subarea
			// are used, plus m_addressid for the address being changed.
			updateParams.put("JUDGEMETHOD", "ADDRESSMANAGE-UPDATE");
			updateParams.put("m_name", (String)userInfo.get("m_userid"));
			updateParams.put("m_session", (String)userInfo.get("m_session"));
			updateParams.put("m_addressid", addressId);
			updateParams.put("m_linker", name);
			updateParams.put("m_linkphone", phone);
			updateParams.put("m_campusname", campusName);
			updateParams.put("m_subarea", subArea);
			updateParams.put("m_building", detailAddress);
			loadingDialog.show("修改中...");
			Log.i("INFO", "changeaddressMap:" + updateParams.toString());
			serverDao.ServerRequestCallback(updateParams, requestListener);
		}
		
		

	}
	
	
	@OnClick(R.id.setdefault)
	private void setdefaultOnClick(View v) {
		loadingDialog.show("设定中...");
		// The map is reused across clicks, and put overwrites the same four keys, so a repeated
		// click sends the same request again; here the address goes under m_address, not
		// m_addressid.
		setDefaultParams.put("JUDGEMETHOD", "ADDRESSMANAGW-SETDEFAULT");
		setDefaultParams.put("m_name", (String)userInfo.get("m_userid"));
		setDefaultParams.put("m_session", (String)userInfo.get("m_session"));
		setDefaultParams.put("m_address", addressId);
		serverDao.ServerRequestCallback(setDefaultParams, requestListener);
	}
	
	@OnClick(R.id.delete)
	private void deleteOnCLick(View v) {
		loadingDialog.show("删除中...");
		// This has the same four-key shape as the set-default request and differs only in its
		// JUDGEMETHOD value.
		deleteParams.put("JUDGEMETHOD", "ADDRESSMANAGW-DELETE");
		deleteParams.put("m_name", (String)userInfo.get("m_userid"));
		deleteParams.put("m_session", (String)userInfo.get("m_session"));
		deleteParams.put("m_address", addressId);
		serverDao.ServerRequestCallback(deleteParams, requestListener);
	}
	
	
	private void showConfirmDialog() {
		 // The dialog is shown before its window content is set, because AlertDialog installs its
		 // own layout when first shown, and that would replace content set earlier.
		 AlertDialog dialog = new AlertDialog.Builder(ChangeAddressActivity.this).create();
		 dialog.show();
		 Window window = dialog.getWindow();
		 dialog.setCanceledOnTouchOutside(true);
	     window.setContentView(R.layout.dialog_exit);
	     // The window is 250 by 150 dp scaled by density: at density 2.0 it is 500 by 300 pixels,
	     // and the int cast drops any fraction.
	     window.setLayout((int)(250 * density), (int)(150 * density));
	     Button okBtn = (Button) window.findViewById(R.id.btn_ok);
			okBtn.setText("确定");
			okBtn.setOnClickListener(new ChangeAddressBackListener(this));
			Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
			// The cancel listener is given the dialog instance so that it can act on this
			// particular dialog.
			cancelBtn.setOnClickListener(new DialogCancelListener(this, dialog));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exit flag is set only when init got as far as creating the dao.
		if(serverDao != null) {
			serverDao.exit = true;
		}
	}
	
	
	/**
	 * 选择校区后清空已选分校区
	 */
	class SchoolSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			// position indexes schoolMaps and schoolNames together; for example, position 0 takes
			// the first map's schoolid and the first name.
			schoolId = (String) ((Map)schoolMaps.get(position)).get("schoolid");
			campusName = (String) schoolNames.get(position);
			// Each campus selection clears the sub-area id and name, so the update sends an empty
			// subArea unless a sub-area is picked after the campus.
			subSchoolId = "";
			subArea = "";
			handler.sendEmptyMessage(1008);
		
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			// With campusName empty, a submit stops at the campus check.
			schoolId = "";
			campusName = "";
		}

	}
	
	
	
	class SubSchoolSelectListener implements AdapterView.OnItemSelectedListener {

		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The same index rule applies, with subSchoolMaps read by the key subid and
			// subSchoolNames read by position.
			subSchoolId = (String) ((Map)subSchoolMaps.get(position)).get("subid");
			subArea = (String) subSchoolNames.get(position);
		}

		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			// An empty subArea here still passes validation and is sent as an empty string.
			subSchoolId = "";
			subArea = "";
			
		}

	}

}
