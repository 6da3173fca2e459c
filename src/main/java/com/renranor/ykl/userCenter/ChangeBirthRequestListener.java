/*
 * Sorts the server reply for the birthday update into a message for the activity's handler, which
 * does the UI work. ACCESS_DATA_STATE 1 or 2, or ERRORCODE "0001", becomes message 1. ERRORCODE
 * "0000" on an UPDATE-USERINFO reply becomes message 1001.
 */
package com.renranor.ykl.userCenter;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class ChangeBirthRequestListener implements ServerDao.RequestListener {

	final ChangeBirthActivity activity;

	ChangeBirthRequestListener( final ChangeBirthActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void requestListener(Map data) {
		Log.i("INFO", "3" + data.toString());
		
		int status = ((Integer) data.get("ACCESS_DATA_STATE")).intValue();

		if (status == 1
				|| status == 2) {
			// obtainMessage takes a pooled Message that is already aimed at this handler.
			// sendMessage queues it, so handleMessage runs on the handler's thread rather than the
			// caller's.
			Message message = activity.handler.obtainMessage();
			message.what = 1;// 与服务器交互出现错误
			message.obj = data;

			activity.handler.sendMessage(message);
		} else {
			// A reply with another JUDGEMETHOD, or with any other ERRORCODE, sends no message.
			if( "UPDATE-USERINFO".equals(data.get("JUDGEMETHOD")) )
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
