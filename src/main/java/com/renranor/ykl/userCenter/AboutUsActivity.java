/*
 * Shows the about screen: xUtils injection binds the layout, the version label and the back
 * button, which finishes the activity.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.utils.CommonUtil;

@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends Activity
{

    public AboutUsActivity()
    {
    }

    @OnClick({
        R.id.back
    })
    private void backOnClick(View back)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Must follow ViewUtils.inject, which fills versionText; a version name of 1.2 is
        // displayed as V1.2.
        versionText.setText("V" + CommonUtil.getAppVersionName(this));
    }

    @ViewInject(R.id.version_tv)
    private TextView versionText;
}
