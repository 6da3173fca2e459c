/*
 * Passes the reply for the feedback submission to the activity's handler. States 1 and 2, and
 * ERRORCODE "0001", send message 1. ERRORCODE "0000" on an ADVICES-BACK reply sends message 1001.
 */
package com.renranor.ykl.userCenter;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class FeedbackRequestListener implements ServerDao.RequestListener {

	final FeedbackActivity activity;

	FeedbackRequestListener( final FeedbackActivity activity )
	{
		this.activity = activity;
	}
	@Override
	public void requestListener(Map data) {
		Log.i("INFO", "3" + data.toString());
		
		// The state is checked before JUDGEMETHOD, so a failed transport reaches the handler as
		// message 1 whatever the method.
		int status = ((Integer) data.get("ACCESS_DATA_STATE")).intValue();

		if (status == 1
				|| status == 2) {
			Message message = activity.handler.obtainMessage();
			message.what = 1;// 与服务器交互出现错误
			message.obj = data;

			activity.handler.sendMessage(message);
		} else {
			// Replies with other methods or other error codes are dropped without a message.
			if( "ADVICES-BACK".equals(data.get("JUDGEMETHOD")) )
			{
					if( data.get("ERRORCODE").equals("0000"))
					{
						Message msg = activity.handler.obtainMessage();
						msg.what = 1001;
						msg.obj = data;

						activity.handler.sendMessage(msg);
					}
					else if( data.get("ERRORCODE").equals("0001"))
					{
						Message message = activity.handler.obtainMessage();
						message.what = 1;// 与服务器交互出现错误
						message.obj = data;

						activity.handler.sendMessage(message);
					}
			}
		}
	}

}
