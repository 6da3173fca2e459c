/*
 * Handles the password-change screen's result messages on the main thread. Code 1 shows the
 * server's ERRORDESTRIPTION text and closes the loading dialog; code 1001 stores the activity's
 * newPassword in UserPrefs, closes the dialog and finishes the activity.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

/**
 * 修改登录密码
 */
class ChangePasswordHandler extends Handler {

	final ChangPasswordActivity activity;

	ChangePasswordHandler(ChangPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj is cast before the switch; for code 1, a null map skips both the toast and the
		// dialog dismissal.
		Map map = (Map) msg.obj;
		String errorString;
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				if (map != null) {
					errorString = (String) map.get("ERRORDESTRIPTION");
					CommonUtil.showToast(MyApplication.app, errorString);
					activity.loadingDialog.dismiss();
				}
				break;
			case 1001:
				UserPrefs.savePassword(activity, activity.newPassword);
				CommonUtil.showToast(activity, "");
				activity.loadingDialog.dismiss();
				activity.finish();
				break;
		}
	}
}
