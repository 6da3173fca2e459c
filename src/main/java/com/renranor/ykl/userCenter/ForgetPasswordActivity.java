/*
 * Resets a forgotten password in two steps: first a verification code is sent to a phone, then a
 * new password is submitted. getcodeOnClick checks the phone, generates the code on the device
 * with VerifyCodeUtil, starts a 60-second countdown that locks the button, and asks the server to
 * deliver that code. okOnClick requires all four fields and checks that the phone and code match
 * the last send, that the phone is valid, and that the password has at least six characters and
 * equals its confirmation. Only then does it post the reset request. Both requests report to
 * ForgetPasswordRequestListener, and onDestroy raises the ServerDao exit flag.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.VerifyCodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 忘记密码界面
 */
@ContentView(R.layout.activity_forgetpassword)
public class ForgetPasswordActivity extends Activity {

    @ViewInject(R.id.phoneNum_edt)
    private EditText phoneEdt;

    @ViewInject(R.id.code_edt)
    private EditText codeEdt;

    @ViewInject(R.id.setting_password_edt)
    private EditText passwordEdt;

    @ViewInject(R.id.confirm_password_edt)
    private EditText confirmEdt;

    @ViewInject(R.id.getcode)
	private Button getCodeBtn;
	
	@ViewInject(R.id.ok)
	private Button okBtn;
	
	private Context context;
	
	private Map params;
	private Map userInfo;
    private Map resultMap;
    private List list;
	private ServerDao serverDao;
    private CodeCountDownTimer codeTimer;
	
	private String phone;
    String newPassword;
	private String confirmPassword;
    private String code ;
    /**
     * sentPhone and sentCode keep the values from the latest send. Both are null until a code is
     * requested in this activity instance, and equals against null is false, so okOnClick refuses
     * every reset until then.
     */
    private String sentPhone;
    // 发送给手机的验证码
    private String sentCode;
    ProgressDialogHelper loadingDialog;
	
	Handler handler = new ForgetPasswordHandler(this);
	private ServerDao.RequestListener requestListener = new ForgetPasswordRequestListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        context=this;

        initData();
    }

    private void initData(){
        // Runs 60000 ms with a tick every 1000 ms. Integer division shapes the label: a tick with
        // 42500 ms left shows 42.
        codeTimer = new CodeCountDownTimer(60000, 1000);
        serverDao = new ServerDao(this);
        loadingDialog = new ProgressDialogHelper(this);
    }

    @OnClick(R.id.left_btn)
    private void leftOnClick(View v) {
        finish();
    }

    @OnClick(R.id.getcode)
    private void getcodeOnClick(View v){
        sentPhone=phoneEdt.getText().toString();
        //获取验证码
        if(!CommonUtil.isNullOrEmpty(sentPhone)&&CommonUtil.isPhoneNumber(sentPhone)){

            //产生验证码
            code= VerifyCodeUtil.getInstance().generateCode();
            sentCode=code;

            //启动计时器
            codeTimer.start();

            //调用服务器接口，发送验证码
            params = new HashMap();
            params.put("JUDGEMETHOD", "REGESTSEND-YANCODE");
            params.put("m_phoneno", sentPhone);//需要传递到服务器的手机号
            params.put("m_code", code);
            params.put("m_flag", "2");

            serverDao.ServerRequestCallback(params, requestListener);
        }else{
            CommonUtil.showToast(context, "请输入有效手机号码！");
            return;
        }
	}
	
	@OnClick(R.id.ok)
	private void okOnClick(View v){
        // A fresh map on each tap keeps the code request's keys, such as m_phoneno and m_flag, out
        // of the reset request.
        params = new HashMap();
		userInfo = UserPrefs.getUserInfo(this);
		phone=phoneEdt.getText().toString();
		newPassword=passwordEdt.getText().toString();
		confirmPassword=confirmEdt.getText().toString();
        code=codeEdt.getText().toString();

        // skip stays true unless every check in the else branch below passes, and it alone gates
        // the password comparison and the request.
        Boolean skip=true;

            //判断验证码
        if(!CommonUtil.isNullOrEmpty(phone)){
            if(!CommonUtil.isNullOrEmpty(code)){
                if(!CommonUtil.isNullOrEmpty(newPassword)){
                    if(!CommonUtil.isNullOrEmpty(confirmPassword)){
                        // If the phone differs from the one the code was sent to, the same
                        // code-error toast is shown as for a wrong code.
                        if(!phone.equals(sentPhone)){
                            CommonUtil.showToast(context, "验证码错误！");
                        }else if(!code.equals(sentCode)){
                            CommonUtil.showToast(context, "验证码错误！");
                        }else {
                            if (!CommonUtil.isPhoneNumber(phone)) {
                                CommonUtil.showToast(context, "请输入有效手机号码！");
                            }else if(newPassword.length()<6){
                                CommonUtil.showToast(context, "密码不能小于6位数");
                            }else {
                                skip=false;

                            }
                        }

                        if(!skip){
                            // compareTo returns 0 only for equal strings. For example, "abc123"
                            // against "abc124" gives -1 and shows the mismatch toast.
                            if(newPassword.compareTo(confirmPassword)!=0){	//密码相等return 0 小于return负数
                                CommonUtil.showToast(this, "两次输入的密码不相同");
                            }else{
                                loadingDialog.show("提交中...");
                                //发请求到服务器
                                params.put("JUDGEMETHOD", "MODIFYUSER-NEWPASSWORD");
                                params.put("m_phone", phone);
                                params.put("m_newpassword", newPassword);
                                // The code the user typed is sent along with the phone and the new
                                // password.
                                params.put("m_code", code);//服务器核对发给该手机的验证码
                                serverDao.ServerRequestCallback(params,requestListener);
                            }
                        }
                    }else{
                        CommonUtil.showToast(context, "重新输入的密码不能为空！");
                    }
                }else{
                    CommonUtil.showToast(context, "新密码不能为空！");
                }
            }else{
                CommonUtil.showToast(context, "验证码不能为空！");
            }
        }else{
            CommonUtil.showToast(context, "手机号码不能为空！");
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(serverDao!=null){
            serverDao.exit=true;
        }
    }

    /*
    *验证码计时器
    * */
    class CodeCountDownTimer extends CountDownTimer {



    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //按钮样式
            getCodeBtn.setBackgroundResource(R.drawable.bg_grey);
            // Setting the button unclickable on every tick keeps it locked for the whole
            // countdown; onFinish makes it clickable again and restores the orange background.
            getCodeBtn.setClickable(false);
            getCodeBtn.setText((millisUntilFinished / 1000) + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            //按钮样式
            getCodeBtn.setText("重新获取验证码");
            getCodeBtn.setClickable(true);
            getCodeBtn.setBackgroundResource(R.drawable.bg_orange);
        }
    }
}
