/*
 * Applies the login reply on the handler's thread. Message 1 toasts the server's ERRORDESTRIPTION
 * and closes the loading dialog. Message 1001 stores the password, the reply map as user info, and
 * the logged-in state. It then registers the stored alias for push, posts a LOGIN event to
 * EventBus subscribers, and finishes with result code 2.
 */
package com.renranor.ykl.userCenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.entities.LoginEventType;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;
import com.ypy.eventbus.EventBus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler( final LoginActivity activity )
	{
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
			if( m_data != null )
			{
				CommonUtil.showToast(activity, "登陆成功");
				activity.loadingDialog.dismissLoading();

				// The password comes from the activity field, while the rest of the user data is
				// the whole reply map.
				UserPrefs.savePassword(activity, activity.password);
				UserPrefs.saveUserInfo(activity, m_data);
				UserPrefs.saveLoginState(activity);

				// The alias doubles as the only tag in the set.
				Set<String> tags = new HashSet<String>();
				tags.add(UserPrefs.getAlias(activity));
				activity.jpushHelper.setAliasAndTags(UserPrefs.getAlias(activity), tags);

				// The event goes out before finish, so subscribers learn of the login while this
				// activity is still closing.
				EventBus.getDefault().post(new LoginEventType("LOGIN"));
				Intent intent = new Intent();
				activity.setResult(2, intent);
				activity.finish();
			}
			break;
		}
		
	}

	

}
