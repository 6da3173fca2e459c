/*
 * Signs the user in with a phone number and password, either from the form or right after
 * registration. initData fills the phone box from UserPrefs and prepares the shared Intent, the
 * JPushHelper, the progress dialog and the input method manager. loginOnClick and onActivityResult
 * both build a USER-LOGIN request and send it through a new ServerDao to LoginRequestListener;
 * onActivityResult takes the phone and password that RegisterActivity returns under PHONENUM and
 * PWD. The back button posts an AnyEventType on the default EventBus, opens HomeFragmentActivity
 * and finishes. A touch on empty space hides the soft keyboard.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.jpush.JPushHelper;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends Activity {

    @ViewInject(R.id.phoneNum_edt)
    private EditText phoneEdt;

    @ViewInject(R.id.password_edt)
    private EditText passwordEdt;

    /**
     * One Intent is shared by the forgot-password and register buttons; each sets its target class
     * just before starting it.
     */
    private Intent intent;

    private Map params;

    private ServerDao serverDao;

    JPushHelper jpushHelper;


    private String phone;
    String password;

    private InputMethodManager inputMethodManager;

    ProgressDialogHelper loadingDialog;
    /**
     * Request code 1 tags the registration launch, so onActivityResult acts only on that result.
     */
    private int requestCode=1;

    Handler handler = new LoginHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
    }

    private void initData(){
        String savedPhone = UserPrefs.getPhone(this);
        phoneEdt.setText(savedPhone);
        // Puts the cursor after the saved phone; length is called on savedPhone, so getPhone must
        // return a non-null string.
        phoneEdt.setSelection(savedPhone.length());

        intent = new Intent();

        jpushHelper = new JPushHelper(this);

        loadingDialog = new ProgressDialogHelper(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @OnClick(R.id.forgetpassword)
    private void forgetOnClick(View v){

        intent.setClass(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login)
    private void loginOnClick(View v){
        // Both boxes are compared against the exact empty string, so input made only of spaces
        // still goes to the server.
        if(phoneEdt.getText().toString().equals("")||passwordEdt.getText().toString().equals("")){
            CommonUtil.showToast(this, "不能为空");
        }else{
            loadingDialog.show("登陆中...");
            // A non-cancelable dialog cannot be dismissed with the back key while the login
            // request is running.
            loadingDialog.setCancelable(false);
            phone = phoneEdt.getText().toString();
            password = passwordEdt.getText().toString();

            System.out.println(phone);

            params = new HashMap();
            // A new ServerDao is made for each attempt; the field keeps only the latest one, and
            // that is the one onDestroy flags.
            serverDao = new ServerDao(this);
            //登录
            params.put("JUDGEMETHOD", "USER-LOGIN");
            params.put("m_name", phone);
            params.put("m_password", password);

            serverDao.ServerRequestCallback(params,requestListener);
        }
    }

    @OnClick(R.id.register)
    private void registerOnClick(View v){
        intent.setClass(this, RegisterActivity.class);
        startActivityForResult(intent,requestCode);
    }

    @OnClick(R.id.left_btn)
    private void leftOnClick(View v) {
        Intent intent = new Intent(this, HomeFragmentActivity.class);
        // The event is posted before the home activity starts and this one finishes.
        EventBus.getDefault().post(new AnyEventType("3"));
        startActivity(intent);
        finish();
    }

    /**
     * 获取第二个Activity的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a registration that was cancelled or
        // returned another code starts no login.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            loadingDialog.show("登陆中...");
            loadingDialog.setCancelable(false);
            phone = data.getStringExtra("PHONENUM");
            password = data.getStringExtra("PWD");
            phoneEdt.setText(phone);
            passwordEdt.setText(password);
            // The cursor goes one character before the end; for example, an 8-character password
            // puts it at 7.
            passwordEdt.setSelection(password.length()-1);

            System.out.println(phone);

            params = new HashMap();
            serverDao = new ServerDao(this);
            //登录
            params.put("JUDGEMETHOD", "USER-LOGIN");
            params.put("m_name", phone);
            params.put("m_password", password);

            serverDao.ServerRequestCallback(params,requestListener);
        }
    }


    /**
     * 点击空白区域键盘消失
      */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial ACTION_DOWN of a gesture hides the keyboard, and only when a focused
        // view with a window token exists. The activity receives only touches that no view
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener exists before any
     * login request can be sent even though it is declared late.
     */
    private ServerDao.RequestListener requestListener = new LoginRequestListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(serverDao!=null){
            serverDao.exit=true;
        }
    }

}
