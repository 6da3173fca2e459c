/*
 * Lets a signed-in user change their birthday. The right button checks that year, month and day
 * are filled, then joins them into one digit string. It sends that string through ServerDao as an
 * UPDATE-USERINFO request with m_sign "4" and the user id and session from UserPrefs.
 * ChangeBirthRequestListener receives the reply, and ChangeBirthHandler is reachable through the
 * package-visible handler field.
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

@ContentView(R.layout.activity_changebirth)
public class ChangeBirthActivity extends Activity
{

    public ChangeBirthActivity()
    {
        handler = new ChangeBirthHandler(this);
        requestListener = new ChangeBirthRequestListener(this);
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
        // Only emptiness is checked here, before the loading dialog appears.
        if(yearEdit.getText().toString().equals("") || monthEdit.getText().toString().equals("") || dayEdit.getText().toString().equals(""))
        {
            CommonUtil.showToast(this, "\u4E0D\u80FD\u4E3A\u7A7A");
            return;
        }
        loadingDialog.show("\u52A0\u8F7D\u4E2D...");
        String inputstr_year = yearEdit.getText().toString();
        String inputstr_month = monthEdit.getText().toString();
        String inputstr_day = dayEdit.getText().toString();
        // Month and day are left-padded to two digits, so year 1990, month 5 and day 7 become
        // 19900507; the year is used as typed.
        if(inputstr_month.length() == 1)
            inputstr_month = "0" + inputstr_month;
        if(inputstr_day.length() == 1)
            inputstr_day = "0" + inputstr_day;
        // birthday is package-visible, so other classes in this package can read the value that
        // was sent.
        birthday = inputstr_year + inputstr_month + inputstr_day;
        params.put("JUDGEMETHOD", "UPDATE-USERINFO");
        params.put("m_name", (String)userInfo.get("m_userid"));
        params.put("m_session", (String)userInfo.get("m_session"));
        params.put("m_content", birthday);
        // This is the same request that the name and nickname screens send with m_sign "1" and
        // "2"; here the value is "4".
        params.put("m_sign", "4");
        serverDao.ServerRequestCallback(params, requestListener);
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
        // Runs after ViewUtils.inject, since it writes the injected title view.
        titleView.setText("\u4FEE\u6539\u751F\u65E5");
        loadingDialog = new ProgressDialogHelper(this);
        params = new HashMap();
        serverDao = new ServerDao(this);
        userInfo = UserPrefs.getUserInfo(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Sets ServerDao's exit flag; the DAO is null if destroy comes before initView.
        if(serverDao != null)
            serverDao.exit = true;
    }

    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.year)
    private EditText yearEdit;
    @ViewInject(R.id.month)
    private EditText monthEdit;
    @ViewInject(R.id.day)
    private EditText dayEdit;
    String birthday;
    ProgressDialogHelper loadingDialog;
    private Map params;
    private ServerDao serverDao;
    private Map userInfo;
    Handler handler;
    private Map cache;
    private List items;
    private ServerDao.RequestListener requestListener;


}
