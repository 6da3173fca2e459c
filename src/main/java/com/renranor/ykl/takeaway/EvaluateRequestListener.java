/*
 * Receives ServerDao response maps for the evaluation screen and posts each one to the fragment's
 * handler. Message what 1 is shown by EvaluateHandler as an error description, and what 1001 as
 * the evaluation list.
 */
package com.renranor.ykl.takeaway;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class EvaluateRequestListener implements ServerDao.RequestListener {
	final EvaluateFragment fragment;

	EvaluateRequestListener(EvaluateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void requestListener(Map map) {
		Log.i("INFO", "3" + map.toString());
		int state = (Integer) map.get("ACCESS_DATA_STATE");
		// ACCESS_DATA_STATE 1 or 2 is sent as what 1 whatever the JUDGEMETHOD is.
		if (state == 1 || state == 2) {
			Message msg = fragment.handler.obtainMessage();
			msg.what = 1;
			msg.obj = map;
			fragment.handler.sendMessage(msg);
		} else {
			// Other replies are forwarded only for this method, with ERRORCODE "0000" choosing
			// 1001; replies for any other method send no message.
			if ("GET-STOREINFO-AllEVALUATE".equals(map.get("JUDGEMETHOD"))) {// 获取评论列表
				Object result = map.get("ERRORCODE");
				if (result.equals("0000")) {
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1001;
					msg.obj = map;
					fragment.handler.sendMessage(msg);
				} else {
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1;
					msg.obj = map;
					fragment.handler.sendMessage(msg);
				}
			}
		}
	}
}
