/*
 * Turns each server reply into a message for the activity's handler. States 1 or 2 become code 1.
 * A "PUBLISH-COMMENT" reply becomes code 1001 on "0000" and code 1 on "0001".
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class GoodsEvaluateRequestListener implements ServerDao.RequestListener {
	final GoodsEvaluateActivity activity;

	GoodsEvaluateRequestListener(GoodsEvaluateActivity activity) {
		this.activity = activity;
	}

	public void requestListener(Map<String, Object> map) {
		Log.i("INFO", "3" + map.toString());

		// Unboxing needs ACCESS_DATA_STATE to be present, since a missing value throws here.
		int accessdatastate = (Integer) map.get("ACCESS_DATA_STATE");
		// 处理返回数据异常等
		if (accessdatastate == 1|| accessdatastate == 2) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;
			msg.obj = map;
			activity.handler.sendMessage(msg);
		} else {

			if ("PUBLISH-COMMENT".equals(map.get("JUDGEMETHOD"))) {

				// A reply with any error code other than "0000" or "0001" sends no message.
				if (map.get("ERRORCODE").equals("0000")) {

					Message msg = activity.handler.obtainMessage();
					msg.what = 1001;
					msg.obj = map;
					activity.handler.sendMessage(msg);

				} else if (map.get("ERRORCODE").equals("0001")) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 1;
					msg.obj = map;
					activity.handler.sendMessage(msg);
				}
			}

		}
	}
}
