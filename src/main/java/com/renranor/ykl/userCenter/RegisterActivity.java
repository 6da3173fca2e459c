/*
 * Registers a user with a phone number, an SMS code, a password typed twice and an optional invite
 * code. Asking for a code generates it on the device with VerifyCodeUtil, starts a 60-second
 * countdown on the button, and sends the number and code to the server. Registering checks the
 * fields against the number and code from that earlier request before sending MYCENTERREGISTER.
 * Both requests share requestListener, and replies come back through onMessageReceived; on code
 * 1001 it returns the phone and password to the caller and closes.
 */
package com.renranor.ykl.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.VerifyCodeUtil;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {


	// 注册模块控件
	/** 手机号码*/
	@ViewInject(R.id.phoneNum_edt)
	private EditText phoneEdit;
	/** 验证码*/
	@ViewInject(R.id.code_edt)
	private EditText codeEdit;
	/** 密码*/
	@ViewInject(R.id.setting_password_edt)
	private EditText passwordEdit;
	/** 确认密码*/
	@ViewInject(R.id.confirm_password_edt)
	private EditText confirmPasswordEdit;
	/** 邀请码*/
	@ViewInject(R.id.invite_code_edt)
	private EditText inviteCodeEdit;
	/** 注册按钮*/
	@ViewInject(R.id.register)
	private Button registerButton;
	/** 协议选择框*/
	@ViewInject(R.id.check)
	private CheckBox agreeCheckBox;
	/** 验证码获取按钮*/
	@ViewInject(R.id.verification_btn)
	private Button verifyButton;
	
	/** 用户协议按钮*/
	@ViewInject(R.id.official_btn)
	private TextView officialView;
	
	/** 判断倒计时是否正常*/
	private boolean isCounting;
	
	// 验证码倒计时60s
	private VerifyCountDownTimer countDownTimer;
	/** 生成的验证码*/
	private String sentCode;
	
	/**
	 * Kept as fields so the 1001 branch of onMessageReceived can return them to the caller.
	 */
	private String phone;
	
	private String password;
	
	/**
	 * Number the last code was sent to; registration is refused unless the phone field still
	 * equals it.
	 */
	private String inputPhone;
	
	private Context context;
	
	private Map params;
	private ServerDao serverDao;
	
	private InputMethodManager inputMethodManager;
	
	@Override
	protected void loadData() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		initViews();
	}

	private void initViews(){
		// 60000 ms in total with a tick every 1000 ms; onTick turns the remaining time into the
		// button label.
		countDownTimer = new VerifyCountDownTimer(60000, 1000);
		isCounting = false;
		
		serverDao = new ServerDao(context);

		// Registration starts disabled until the agreement box is checked, and checkChange toggles
		// it from then on.
		registerButton.setClickable(false);
		registerButton.setBackgroundResource(R.drawable.bg_grey);
		inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);  
	}

	/**
	 * 点击返回
	 */
	@OnClick(R.id.top_left_layout)
	private void leftOnClick(View view) {
		finish();
	}
	/**
	 * 点击查看用户协议
	 */
	@OnClick(R.id.official_btn)
	private void officialOnClick(View view){
		startActivity(new Intent(this,UserAgreementActivity.class));
	}
	
	/**
	 * 点击接收验证码
	 */
	@OnClick(R.id.verification_btn)
	private void getcodeOnClick(View view){
		inputPhone = phoneEdit.getText().toString();
		if (!CommonUtil.isNullOrEmpty(inputPhone) && CommonUtil.isPhoneNumber(inputPhone)) {
			// The code is made on the device, sent to the server as m_code, and kept in sentCode
			// for the comparison made when registering.
			sentCode = VerifyCodeUtil.getInstance().generateCode();
			// Started before the request so the button locks at once; nothing in this class
			// cancels it early, so it stays locked for the full minute.
			countDownTimer.start();
			
			params = new HashMap();
			params.put("JUDGEMETHOD", "REGESTSEND-YANCODE");
			params.put("m_phoneno", inputPhone);
			params.put("m_code", sentCode);
			params.put("m_flag", "1");
			
			serverDao.ServerRequestCallback(params, requestListener);
		}else{
			CommonUtil.showToast(context, "请输入有效手机号码！");
		}
	}
	/**
	 * 点击同意协议
	 */
	@OnCompoundButtonCheckedChange(R.id.check)
	private void checkChange(CompoundButton buttonView,boolean isChecked){
		if (isChecked) {
			registerButton.setClickable(true);
			registerButton.setBackgroundResource(R.drawable.click_register_btn);
		} else {
			registerButton.setClickable(false);
			registerButton.setBackgroundResource(R.drawable.bg_grey);
		}
	}
	/**
	 * 点击注册按钮
	 */
	@OnClick(R.id.register)
	private void phone_registerOnClickListener(View view){
		// The register button is clickable only while the box is checked, but the state is tested
		// again here.
		if (!agreeCheckBox.isChecked()) {
			CommonUtil.showToast(context, "不能为空！");
		} else {
			phone = phoneEdit.getText().toString();
			String code = codeEdit.getText().toString();
			password = passwordEdit.getText().toString();
			String confirmPassword = confirmPasswordEdit.getText()
					.toString();
			String inviteCode = inviteCodeEdit.getText().toString();
			// The invite code is not required and is sent even when empty.
			if (CommonUtil.isNullOrEmpty(phone)
					|| CommonUtil.isNullOrEmpty(confirmPassword)
					|| CommonUtil.isNullOrEmpty(password)
					|| CommonUtil.isNullOrEmpty(code)) {
				CommonUtil.showToast(context, "不能为空！");
			} else {
				// 检查各种输入是否正确
				if (!phone.equals(inputPhone)) {
					CommonUtil.showToast(context, "验证码错误！");
				} else if(!code.equals(sentCode)){
					CommonUtil.showToast(context, "验证码错误！");
				}else if (!CommonUtil.isPhoneNumber(phone)) {
					CommonUtil.showToast(context, "请输入有效手机号码！");
				} else if (password.length() < 6) {
					CommonUtil.showToast(context, "密码不能少于6位数");
				} else if (!confirmPassword.equals(password)) {
					CommonUtil.showToast(context, "两次密码不一致！");
				} else {
					params = new HashMap();
					params.put("JUDGEMETHOD", "MYCENTERREGISTER");
					params.put("m_phoneno", phone);
					params.put("m_password", password);
					params.put("m_code", code);
					params.put("m_invitecode", inviteCode);
					
					serverDao.ServerRequestCallback(params, requestListener);
				}
			}
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On touch-down reaching the activity (not consumed by a child view), any open soft
		// keyboard is hidden; the event still goes on to super.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 处理返回消息
	 */
	@Override
	protected void onMessageReceived(Message msg) {
		super.onMessageReceived(msg);
		// The result map may be null, and both branches check for that before reading
		// ERRORDESTRIPTION.
		Map resultMap = (Map) msg.obj;
		switch (msg.what) {
			case 1:
				if (resultMap != null) {
					String errorMessage = (String) resultMap.get("ERRORDESTRIPTION");
					CommonUtil.showToast(MyApplication.app, errorMessage);
				}
				break;
			//注册成功，返回手机号与密码
			case 1001:
				// Returns RESULT_OK with PHONENUM and PWD extras, then closes; a null map leaves
				// the screen open with no message.
				if (resultMap!=null) {
					String errorMessage = (String) resultMap.get("ERRORDESTRIPTION");
					CommonUtil.showToast(MyApplication.app, errorMessage);
					
					Intent intent = new Intent();
					intent.putExtra("PHONENUM", phone);
					intent.putExtra("PWD", password);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 发送验证码倒计时60s
	 */
	class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyButton.setBackgroundResource(R.drawable.bg_grey);
            verifyButton.setClickable(false);
            // Whole seconds come from integer division, e.g. 42300 ms left gives "42秒后重新发送".
            verifyButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            // Unlocks the button so a new code can be requested.
            verifyButton.setText("重新获取验证码");
            verifyButton.setClickable(true);
            verifyButton.setBackgroundResource(R.drawable.bg_orange);
        }

    }
	
	/**
	 * Built as the instance is created, so it exists before either request uses it.
	 */
	private ServerDao.RequestListener  requestListener = new RegisterRequestListener(this);
}
