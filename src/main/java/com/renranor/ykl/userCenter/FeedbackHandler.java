/*
 * Applies the outcome of the feedback submission. Message 1 toasts the server's ERRORDESTRIPTION
 * and closes loading. Message 1001 shows a toast, closes loading, and finishes the activity.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class FeedbackHandler extends Handler {

	final FeedbackActivity activity;

	FeedbackHandler(final FeedbackActivity activity) {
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
		{
			CommonUtil.showToast(activity, "提交成功");
			activity.loadingDialog.dismissLoading();
			// No setResult call comes before finish, so the caller sees the default result.
			activity.finish();
			break;
		}
			
		}
	}
}
