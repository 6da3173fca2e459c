/*
 * Routes address-management replies to the activity's handler. A list fetch ("ADDRESSMANAGW-GET")
 * gives 1001 with data, or 1003 on "0001". A default change gives 1004 on "0000", or 1 on "0001".
 * States 1 or 2 always give 1.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class ManageAddressRequestListener implements ServerDao.RequestListener{
	final ManageAddressActivity activity;
	ManageAddressRequestListener(ManageAddressActivity activity){
		this.activity = activity;
	}
	@Override
	public void requestListener(Map<String, Object> map) {
		Log.i("INFO", "3" + map.toString());

		// The state must be present, because unboxing a missing value throws.
		int accessdatastate = (Integer) map.get("ACCESS_DATA_STATE");
		// 处理返回数据异常等
		if (accessdatastate == 1 || accessdatastate == 2) {

			Message msg = activity.handler.obtainMessage();
			msg.what = 1;
			msg.obj = map;
			activity.handler.sendMessage(msg);

		} else {

			if ("ADDRESSMANAGW-GET".equals(map.get("JUDGEMETHOD"))) {

				if (map.get("ERRORCODE").equals("0000")) {

					Message msg = activity.handler.obtainMessage();
					msg.what = 1001;
					msg.obj = map;
					activity.handler.sendMessage(msg);

				} else if (map.get("ERRORCODE").equals("0001")) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 1003;
					msg.obj = map;
					activity.handler.sendMessage(msg);
				}
			}
			// The two method checks are separate ifs. A reply holds a single JUDGEMETHOD value, so
			// at most one of them matches.
			if ("ADDRESSMANAGW-SETDEFAULT".equals(map.get("JUDGEMETHOD"))) {

				// A successful default change sends 1004, and the handler answers it by reloading
				// the list.
				if (map.get("ERRORCODE").equals("0000")) {

					Message msg = activity.handler.obtainMessage();
					msg.what = 1004;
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
