/*
 * Shows the user rules page in an xUtils-injected ProgressWebView with a UserAgreementWebClient,
 * plus a back button that finishes the activity.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.widget.ProgressWebView;

/**
 * 用户规则
 *
 */
@ContentView(R.layout.activity_user_agreement)
public class UserAgreementActivity extends Activity {

	@ViewInject(R.id.webView)
	private ProgressWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		loadWebPage();
	}

	/**
	 * Called from onCreate only after ViewUtils.inject, because webView stays null until injection
	 * fills it.
	 */
	private void loadWebPage() {
		webView.loadUrl("");
		webView.setWebViewClient(new UserAgreementWebClient(this));
	}

	//返回
	@OnClick(R.id.back)
	private void leftOnClick(View view) {
		finish();
	}
}
