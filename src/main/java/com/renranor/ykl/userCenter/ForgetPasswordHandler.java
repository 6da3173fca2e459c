/*
 * Applies the outcome of the new-password request. Message 1 toasts the server's ERRORDESTRIPTION
 * and closes loading. Message 1001 saves activity.newPassword locally, closes loading, shows a
 * toast, and finishes.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

class ForgetPasswordHandler extends Handler {

	final ForgetPasswordActivity activity;

	ForgetPasswordHandler(final ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Map m_data = (Map) msg.obj;
		
		switch (msg.what) {
		case 1:
			if( m_data != null )
			{
				String error = (String)m_data.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, error);
				
				activity.loadingDialog.dismissLoading();
			}
			break;
		case 1001:
			// Message 1001 is sent only for ERRORCODE "0000", so the locally stored password
			// changes only after the server has accepted the new one.
			UserPrefs.savePassword(activity,activity.newPassword);
			activity.loadingDialog.dismissLoading();
			CommonUtil.showToast(activity, "新密码设置成功");
			activity.finish();
			break;
		}
	}
}
