/*
 * Collects free-text feedback from the user and submits it to the server through ServerDao.
 * onCreate injects the annotated views with xUtils, then initView prepares the progress dialog,
 * the parameter map, the ServerDao and the stored user info. A tap on submit rejects an empty box;
 * otherwise it shows a progress dialog and sends the text together with the user's id and session.
 * The reply goes to FeedbackRequestListener, and onDestroy raises the ServerDao exit flag.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈界面
 */

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends Activity {

    @ViewInject(R.id.right_btn)
    private View rightBtn;

    @ViewInject(R.id.content_edt)
    private EditText contentEdt;

    private String content;

    /**
     * One map is reused for every submit, but each tap writes the same four keys, so no entry from
     * an earlier tap is left behind.
     */
    private Map params;
    private ServerDao serverDao;
    ProgressDialogHelper loadingDialog;
    private Map userInfo;

    Handler handler =new FeedbackHandler(this);
    private ServerDao.RequestListener requestListener = new FeedbackRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, because initView reads rightBtn and contentEdt,
        // which are null until they are injected.
        ViewUtils.inject(this);

        initView();
    }

    private void initView(){

        // While the button stays GONE it cannot be tapped, so rightOnClick cannot be reached from
        // it.
        rightBtn.setVisibility(View.GONE);

        if(contentEdt.getText().toString().equals("")){
            content = "";
        }

        loadingDialog = new ProgressDialogHelper(this);
        params = new HashMap();
        serverDao = new ServerDao(this);
        // Read once here; submitOnClick casts the m_userid and m_session values to String.
        userInfo = UserPrefs.getUserInfo(this);
    }

    @OnClick(R.id.left_btn)
    private void leftOnClick(View v) {
        finish();
    }

    @OnClick(R.id.right_btn)
    private void rightOnClick(View v){

        Intent intent = new Intent();
        intent.setClass(this, MyFeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.submit)
    private void submitOnClick(View v){
        content = contentEdt.getText().toString();
        // Only the exact empty string is rejected, so text made only of spaces is still sent.
        if(contentEdt.getText().toString().equals("")){
            CommonUtil.showToast(this, "内容不能为空");
        }else{
            loadingDialog.show("提交中...");
            params.put("JUDGEMETHOD", "ADVICES-BACK");
            params.put("m_name", (String) userInfo.get("m_userid"));
            params.put("m_session", (String) userInfo.get("m_session"));
            params.put("m_content", content);

            serverDao.ServerRequestCallback(params, requestListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(serverDao!=null){
            serverDao.exit=true;
        }
    }
}
