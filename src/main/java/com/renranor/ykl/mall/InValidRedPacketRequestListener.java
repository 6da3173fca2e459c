/*
 * Forwards server replies to the fragment's handler as message codes, and the handler then updates
 * the view. States 1 or 2 become code 1 whatever the method.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class InValidRedPacketRequestListener implements ServerDao.RequestListener{
	final InValidRedPagketFragment2 fragment;
	InValidRedPacketRequestListener(InValidRedPagketFragment2 fragment){
		this.fragment = fragment;
	}
	@Override
	public void requestListener(Map<String, Object> map) {

		Log.i("INFO", "3" + map.toString());

		// ACCESS_DATA_STATE must be present, because unboxing a missing value throws.
		int accessdatastate = (Integer) map.get("ACCESS_DATA_STATE");
		// 处理返回数据异常等
		if (accessdatastate == 1 || accessdatastate == 2) {

			Message msg = fragment.handler.obtainMessage();
			msg.what = 1;
			msg.obj = map;
			fragment.handler.sendMessage(msg);

		} else {

			// 获取历史红包
			if ("MYREDPOCKET-HISTORY".equals(map.get("JUDGEMETHOD"))) {

				// Only "MYREDPOCKET-HISTORY" replies are handled here. "0000" gives 1001 and
				// "0001" gives 1, and any other code or method is dropped.
				if (map.get("ERRORCODE").equals("0000")) {

					Message msg = fragment.handler.obtainMessage();
					msg.what = 1001;
					msg.obj = map;
					fragment.handler.sendMessage(msg);

				} else if (map.get("ERRORCODE").equals("0001")) {
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1;
					msg.obj = map;
					fragment.handler.sendMessage(msg);
				}
			}

		}
	
	}
}
