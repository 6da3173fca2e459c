/*
 * Profile screen that fills its views from the user info stored in UserPrefs, and re-reads that
 * info whenever a sub-screen started with REQUEST_CODE returns. The edit rows open the head
 * picture, name, nickname, birthday and address screens for a result. Password change uses plain
 * startActivity, so returning from it causes no refresh. Sex selection and logout use AlertDialogs
 * sized in dp, and their click listeners are given this activity. onDestroy sets serverDao.exit.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.mall.ManageAddressActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息界面
 *
 */
@ContentView(R.layout.activity_userinformation)
public class UserInformationActivity extends Activity {

	// 头像 姓名 昵称 电话
	@ViewInject(R.id.headimg)
	private RoundImageView headImage;
	@ViewInject(R.id.name)
	private TextView nameView;
	@ViewInject(R.id.nickname)
	private TextView nicknameView;
	@ViewInject(R.id.sex)
	private TextView sexView;
	@ViewInject(R.id.birth)
	private TextView birthView;
	@ViewInject(R.id.phone)
	private TextView phoneView;
	@ViewInject(R.id.address)
	private TextView addressView;

	//服务器通信
	ServerDao serverDao;
	/**
	 * Both objects are built when the activity instance is constructed, before onCreate has
	 * injected any views.
	 */
	Handler handler = new UserInformationHandler(this);
	ServerDao.RequestListener requestListener = new UserInformationRequestListener(this);
	//数据缓存
	private Map hashMapCache;
	//用户信息
	Map userInfo;
	private float screenDensity;
	private Intent intent;
	/**
	 * Every launch that waits for a result uses this one code, so onActivityResult cannot tell
	 * which screen returned and refreshes all fields.
	 */
	private final int REQUEST_CODE = 1;

	private List unusedList;
	String chosenSex;
	Map sexParams;
	ProgressDialogHelper loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		initData();
	}

	//初始化
	private void initData() {
		// 动态获取屏幕尺寸,活用屏幕分辨率,设置dialog大小
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts the dialog sizes from dp to pixels; e.g. at density 2.0 the sex dialog is 600
		// by 400 pixels.
		screenDensity = dm.density;

		intent = new Intent();

		//dialog
		loadingDialog = new ProgressDialogHelper(this);

		//网络通信
		serverDao = new ServerDao(this);
		hashMapCache = new HashMap();

		//用户信息
		userInfo = UserPrefs.getUserInfo(this);

		// 电话
		phoneView.setText((String) userInfo.get("m_userid"));
		//刷新用户信息数据
		refreshUserInfo();
	}

	/**
	 * 刷新用户信息数据
	 */
	void refreshUserInfo() {
		// Re-read on every call so that values saved by the edit screens are shown.
		userInfo = UserPrefs.getUserInfo(this);
		// 用户信息含会话信息，只输出字段名
		System.out.println(userInfo.keySet().toString());
		//头像
		XUtilsHolder.getBitmapUtils(UserInformationActivity.this).clearCache(
				(String) userInfo.get("m_headpicture"));
		XUtilsHolder.getBitmapUtils(UserInformationActivity.this).display(headImage,
				(String) userInfo.get("m_headpicture"));
		// 姓名
		nameView.setText((String) userInfo.get("m_name"));
		// 昵称
		nicknameView.setText((String) userInfo.get("m_nickname"));
		// 生日
		String birth = (String) userInfo.get("m_birthday");
		// Only a birthday that isNullOrEmpty rejects is passed to DateUtil.formatCompactDate;
		// otherwise the field is cleared.
		if (CommonUtil.isNullOrEmpty(birth)) {
			birthView.setText("");
		} else {
			birthView.setText(DateUtil.formatCompactDate(birth));
		}
		//电话
		phoneView.setText((String) userInfo.get("m_userid"));
		
		// The string concatenation turns a missing m_addresscount into the text "null".
		addressView.setText((String) userInfo.get("m_addresscount")+"");

		// 性别
		if ("".equals(userInfo.get("m_sex"))) {
			sexView.setText("");
		} else
			sexView.setText("");
	}

	//返回
	@OnClick(R.id.back)
	private void leftOnClick(View view) {
		finish();
	}

	// 退出登录
	@OnClick(R.id.exitLogin)
	private void exitOnClick(View v) {
		showExitDialog();
	}

	//修改头像
	@OnClick(R.id.edit_head)
	private void headOnClick(View v) {
		intent.setClass(this, ChangeHeadPictureActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	//修改姓名
	@OnClick(R.id.edit_name)
	private void nameOnClick(View v) {
		intent.setClass(this, ChangeNameActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	//修改昵称
	@OnClick(R.id.edit_nickname)
	private void nickOnClick(View v) {
		intent.setClass(this, ChangeNickNameActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	//修改性别
	@OnClick(R.id.edit_sex)
	private void sexOnClick(View v) {
		showSexDialog();
	}

	//修改生日
	@OnClick(R.id.edit_birth)
	private void birthOnClick(View v) {
		intent.setClass(this, ChangeBirthActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	//修改收货地址
	@OnClick(R.id.edit_address)
	private void addressOnClick(View v) {
		intent.setClass(this, ManageAddressActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	//修改登录密码
	@OnClick(R.id.change_password)
	private void changepswOnCLick(View v) {
		intent.setClass(this, ChangPasswordActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so any result code, including a cancel, triggers the
		// refresh.
		if (requestCode == REQUEST_CODE) {
			refreshUserInfo();// 刷新用户信息
		}
	}

	//显示性别窗口
	private void showSexDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();// 先得到构造器
		EditText ed = new EditText(this);
		dialog.setView(ed);
		dialog.show();
		Window window = dialog.getWindow();
		// The content view is replaced on the window only after show(). From then on, findViewById
		// searches the sexwindow layout rather than the EditText view set earlier.
		window.setContentView(R.layout.sexwindow);
		window.setLayout((int) (300 * screenDensity),
				(int) (200 * screenDensity));

		LinearLayout malelayout = (LinearLayout) window
				.findViewById(R.id.male_layout);
		LinearLayout femalelayout = (LinearLayout) window
				.findViewById(R.id.female_layout);

		malelayout.setOnClickListener(new SexMaleClickListener(this, dialog));
		femalelayout.setOnClickListener(new SexFemaleClickListener(this, dialog));
	}

	//显示退出框
	private void showExitDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();// 先得到构造器
		dialog.show();
		Window window = dialog.getWindow();
		// Tapping outside the 250 by 150 dp window cancels the dialog. The cancel listener is
		// given the dialog; the OK listener gets only the activity.
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_exit);
		window.setLayout((int) (250 * screenDensity),
				(int) (150 * screenDensity));

		Button btnOK = (Button) window.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new LogoutClickListener(this));

		Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new UserInfoCancelListener(this, dialog));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// exit is set only when initData has created a ServerDao.
		if (serverDao != null) {
			serverDao.exit = true;
		}
	}
}
