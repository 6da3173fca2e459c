/*
 * Lets a signed-in user change their password. The right button validates three fields locally,
 * then sends a MODIFYUSER-PASSWORD request through ServerDao with the user id and session read
 * from UserPrefs. The reply goes to ChangePasswordRequestListener. The handler, loadingDialog and
 * newPassword fields are package-visible, so classes in this package can reach them. initView must
 * run before any click, since it creates the dialog, parameter map, DAO and user info that the
 * click uses.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_changepassword)
public class ChangPasswordActivity extends Activity
{

    public ChangPasswordActivity()
    {
        // The handler and listener are built in the constructor, before onCreate, so both exist by
        // the time a request can be sent.
        handler = new ChangePasswordHandler(this);
        requestListener = new ChangePasswordRequestListener(this);
    }

    @OnClick({
        R.id.back
    })
    private void leftOnClick(View leftImage)
    {
        finish();
    }

    @OnClick({
        R.id.right
    })
    private void rightOnClick(View rightImage)
    {
        // Checks run in order and stop at the first failure: any empty field, then a new password
        // shorter than 6 characters, then a mismatch with the confirmation. For example, "abc12"
        // fails the length check even if both entries match.
        if(oldPasswordEdit.getText().toString().equals("") || newPasswordEdit.getText().toString().equals("") || confirmPasswordEdit.getText().toString().equals(""))
            CommonUtil.showToast(this, "\u4E0D\u80FD\u4E3A\u7A7A");
        else
        if(newPasswordEdit.getText().toString().length() < 6)
            CommonUtil.showToast(this, "\u5BC6\u7801\u4E0D\u80FD\u5C11\u4E8E6\u4F4D\u6570");
        else
        if(newPasswordEdit.getText().toString().compareTo(confirmPasswordEdit.getText().toString()) != 0)
        {
            CommonUtil.showToast(this, "\u4E24\u6B21\u8F93\u5165\u5BC6\u7801\u4E0D\u76F8\u540C");
        } else
        {
            // The same params map is reused on every send, and each key is put again here,
            // overwriting the previous values.
            loadingDialog.show("\u52A0\u8F7D\u4E2D...");
            oldPassword = oldPasswordEdit.getText().toString();
            newPassword = newPasswordEdit.getText().toString();
            params.put("JUDGEMETHOD", "MODIFYUSER-PASSWORD");
            params.put("m_name", (String)userInfo.get("m_userid"));
            params.put("m_session", (String)userInfo.get("m_session"));
            params.put("m_oldpassword", oldPassword);
            params.put("m_newpassword", newPassword);
            // The reply arrives at requestListener; this method does not dismiss loadingDialog
            // itself.
            serverDao.ServerRequestCallback(params, requestListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView()
    {
        titleView.setText("\u4FEE\u6539\u5BC6\u7801");
        loadingDialog = new ProgressDialogHelper(this);
        params = new HashMap();
        serverDao = new ServerDao(this);
        userInfo = UserPrefs.getUserInfo(this);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A touch outside the inputs hides the soft keyboard.
        if(event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Sets the DAO's exit flag once the screen is destroyed; the null check covers a destroy
        // that happens before initView created the DAO.
        if(serverDao != null)
            serverDao.exit = true;
    }

    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.oldpsw)
    private EditText oldPasswordEdit;
    @ViewInject(R.id.newpsw)
    private EditText newPasswordEdit;
    @ViewInject(R.id.conf_newpsw)
    private EditText confirmPasswordEdit;
    ProgressDialogHelper loadingDialog;
    private Map params;
    private ServerDao serverDao;
    private Map userInfo;
    Handler handler;
    private InputMethodManager inputMethodManager;
    private Map cache;
    private List items;
    String newPassword;
    private String oldPassword;
    private ServerDao.RequestListener requestListener;


}
