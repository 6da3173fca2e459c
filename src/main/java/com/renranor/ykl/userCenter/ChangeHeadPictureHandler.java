/*
 * Applies the outcome of the head-picture upload. Message 1 toasts the server's ERRORDESTRIPTION
 * and closes the loading dialog. Message 1001 builds the new picture path from activity.userInfo,
 * stores it, and finishes with result code 1.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

class ChangeHeadPictureHandler extends Handler {

	final ChangeHeadPictureActivity activity;

	ChangeHeadPictureHandler(final ChangeHeadPictureActivity activity) {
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
			activity.loadingDialog.dismissLoading();
			String headImg = (String) activity.userInfo.get("m_headpicture");

			// Keeps everything up to and including the last "/" of the old picture and appends the
			// user id plus ".png". For example, "a/b/old.jpg" with user id 42 gives "a/b/42.png".
			// With no "/", the index is -1, the prefix is empty, and the result is just "42.png".
			int index = headImg.lastIndexOf("/");
			String path = headImg.substring(0, index+1);
			
			String newHeadPic = path+ activity.userInfo.get("m_userid")+".png";
			
			UserPrefs.saveHeadPicture(activity, newHeadPic);
			
			CommonUtil.showToast(activity, "上传成功");
			Intent intent = new Intent();
			activity.setResult(1, intent);
			activity.finish();
			break;
		}
	}

}
