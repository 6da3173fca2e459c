/*
 * Lets a signed-in user change their nickname, reusing the name screen's layout. The right button
 * refuses an empty entry; otherwise it shows the loading dialog and sends an UPDATE-USERINFO
 * request. That request carries the entry as m_content, m_sign "2", and the user id and session
 * read from UserPrefs. The reply goes to ChangeNickNameRequestListener. initView must run before a
 * click, because it creates the dialog, parameter map, DAO and user info.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

@ContentView(R.layout.activity_changename)
public class ChangeNickNameActivity extends Activity
{

    public ChangeNickNameActivity()
    {
        // defaultSign is final, so it must be assigned in this constructor; it holds 1.
        defaultSign = 1;
        handler = new ChangeNickNameHandler(this);
        requestListener = new ChangeNickNameRequestListener(this);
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
        // Only the empty string is refused; any other text, even a single space, is sent.
        if(inputEdit.getText().toString().equals(""))
        {
            CommonUtil.showToast(this, "\u4E0D\u80FD\u4E3A\u7A7A");
            return;
        } else
        {
            loadingDialog.show("\u52A0\u8F7D\u4E2D...");
            newNickName = inputEdit.getText().toString();
            params.put("JUDGEMETHOD", "UPDATE-USERINFO");
            params.put("m_name", (String)userInfo.get("m_userid"));
            params.put("m_session", (String)userInfo.get("m_session"));
            params.put("m_content", newNickName);
            params.put("m_sign", "2");
            serverDao.ServerRequestCallback(params, requestListener);
            return;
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
        // Sets this screen's own title, since the shared layout is also used by the name screen.
        titleView.setText("\u4FEE\u6539\u6635\u79F0");
        loadingDialog = new ProgressDialogHelper(this);
        params = new HashMap();
        serverDao = new ServerDao(this);
        userInfo = UserPrefs.getUserInfo(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Sets the DAO's exit flag on destroy; the DAO is null if destroy comes before initView.
        if(serverDao != null)
            serverDao.exit = true;
    }

    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.input)
    private EditText inputEdit;
    String newNickName;
    ProgressDialogHelper loadingDialog;
    private Map params;
    private ServerDao serverDao;
    private Map userInfo;
    Handler handler;
    private Map cache;
    private List items;
    private final int defaultSign;
    private ServerDao.RequestListener requestListener;


}
