/*
 * Settings screen that shows the printer-setting row only to a logged-in user whose stored m_role
 * is "1", and hides it in every other case. Its rows open the Bluetooth search or about screens
 * through one reused Intent, and the cache row only shows a toast.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

/**
 * 设置界面
 *
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends Activity {

	private Intent intent;
	@ViewInject(R.id.printer_setting)
	private View printerSettingView;// 打印机设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The click handlers share this Intent; each one calls setClass before starting, which
		// overwrites the target left by the previous click.
		intent = new Intent();
		if (UserPrefs.isLoggedIn(this)) {// 如果已经登陆
			Map<String, String> userInfo = UserPrefs.getUserInfo(this);
			// Putting the literal first means a missing m_role does not throw; it just hides the
			// row.
			if ("1".equals(userInfo.get("m_role"))) {
				printerSettingView.setVisibility(View.VISIBLE);//显示
			} else {
				printerSettingView.setVisibility(View.GONE);
			}
		} else {
			printerSettingView.setVisibility(View.GONE);
		}
	}


	//返回
	@OnClick(R.id.back)
	private void leftOnClick(View view) {
		finish();
	}


	// 无线连接设置
	@OnClick(R.id.printer_setting)
	private void printer_settingOnClick(View v) {
		intent.setClass(this, SearchBTActivity.class);
		startActivity(intent);
	}

	//关于我们
	@OnClick(R.id.aboutus)
	private void aboutOnClick(View v) {
		intent.setClass(this, AboutUsActivity.class);
		startActivity(intent);
	}

	//清理缓存
	@OnClick(R.id.cleancache)
	private void cleanCacheOnClick(View v) {
		CommonUtil.showToast(this, "");
	}
}
