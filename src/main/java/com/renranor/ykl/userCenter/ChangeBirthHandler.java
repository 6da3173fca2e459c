/*
 * Applies the outcome of the birthday change on the handler's thread. Message 1 shows the server's
 * ERRORDESTRIPTION text as a toast and closes the loading dialog. Message 1001 stores
 * activity.birthday locally, then sets result code 1 and finishes the activity.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

class ChangeBirthHandler extends Handler {

	final ChangeBirthActivity activity;

	ChangeBirthHandler(final ChangeBirthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// msg.obj is the reply map that the request listener attaches. When it is null, case 1
		// shows no toast and does not dismiss the loading dialog.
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
			// The birthday that is saved comes from the activity field, not from the reply map.
			UserPrefs.saveBirthday(activity, activity.birthday);
			CommonUtil.showToast(activity, "修改成功");
			Intent intent = new Intent();
			activity.setResult(1, intent);
			activity.finish();
			break;
		}
	}
}
