/*
 * Applies the outcome of the nickname change on the handler's thread. Message 1 toasts the
 * server's ERRORDESTRIPTION and closes loading. Message 1001 closes loading, stores
 * activity.newNickName locally, and finishes with result code 1.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

class ChangeNickNameHandler extends Handler {

	final ChangeNickNameActivity activity;

	ChangeNickNameHandler(final ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Case 1 needs this map. A null obj means no toast and no dismissal.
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
			activity.loadingDialog.dismissLoading();
			UserPrefs.saveNickName(activity, activity.newNickName);
			CommonUtil.showToast(activity, "修改成功");
			Intent intent = new Intent();
			// setResult has to run before finish for the caller to receive code 1.
			activity.setResult(1, intent);
			activity.finish();
			break;
		}
	}
}
