/*
 * Routes server replies for the points screen to the activity's handler, with the whole response
 * map as the message object. Transport failures (ACCESS_DATA_STATE 1 or 2) and MYINTEGRAL-LIST
 * replies with ERRORCODE 0001 become message 1; ERRORCODE 0000 becomes 1001.
 */
package com.renranor.ykl.userCenter;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * 我的积分
 */
class JifenRequestListener implements ServerDao.RequestListener {

	final MyJifenActivity activity;

	JifenRequestListener(MyJifenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestListener(Map map) {
		Log.i("INFO", "3" + map.toString());
		int state = (Integer) map.get("ACCESS_DATA_STATE");
		Message msg;
		if (state == 0x01 || state == 0x02) {// 网络链接失败！| 服务器响应失败！
			msg = activity.handler.obtainMessage();
			msg.what = 0x01;
			msg.obj = map;
			activity.handler.sendMessage(msg);
		} else {
			// Any other JUDGEMETHOD or ERRORCODE sends no message, so the activity gets no
			// callback for it.
			if ("MYINTEGRAL-LIST".equals(map.get("JUDGEMETHOD"))) {// 我的积分
				if (map.get("ERRORCODE").equals("0000")) {// 请求成功
					msg = activity.handler.obtainMessage();
					msg.what = 1001;
					msg.obj = map;
					activity.handler.sendMessage(msg);
				} else if (map.get("ERRORCODE").equals("0001")) {
					msg = activity.handler.obtainMessage();
					msg.what = 0x01;
					msg.obj = map;
					activity.handler.sendMessage(msg);
				}
			}
		}
	}
}
