/*
 * A menu screen whose layout and click handlers are bound by xUtils. Back finishes it, and the
 * feedback and customer service rows each start their own activity.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;

@ContentView(R.layout.activity_servicecenter)
public class ServiceCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate. It sets the content view from @ContentView and wires the
        // @OnClick methods, so without it none of the handlers below are called.
        ViewUtils.inject(this);
    }

    //返回
    @OnClick(R.id.back)
    private void leftOnClick(View view) {
       finish();
    }

    //意见反馈
    @OnClick(R.id.feedback)
    private void feedbackOnClick(View view) {
        Intent feedbackintent = new Intent(ServiceCenterActivity.this,FeedbackActivity.class);
        startActivity(feedbackintent);
    }

    //客服中心
    @OnClick(R.id.service)
    private void serviceOnClick(View view) {
        Intent serviceintent = new Intent(ServiceCenterActivity.this,CustomerServiceActivity.class);
        startActivity(serviceintent);
    }

}
