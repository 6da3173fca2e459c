/*
 * Turns replies on the order success screen into handler messages. An access state of 1 or 2
 * becomes code 1 and stops there. An UPDATE-ORDER reply becomes 1001 on "0000" and 1002 otherwise,
 * and an add-to-cart reply becomes 1003 or 1.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class SubmitSuccessRequestListener implements ServerDao.RequestListener {
	final SubmitSuccessActivity activity;
	SubmitSuccessRequestListener(SubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestListener(Map result) {
		Log.i("INFO", "3" + result.toString());
		int state = ((Integer) result.get("ACCESS_DATA_STATE")).intValue();
		if ((state == 1) || (state == 2)) {
			Message message = activity.handler.obtainMessage();
			message.what = 1;
			message.obj = result;
			activity.handler.sendMessage(message);
			return;
		}
		if ("UPDATE-ORDER".equals(result.get("JUDGEMETHOD"))) {
			// Unlike the other methods, any error code other than "0000" goes to 1002, which the
			// handler answers by sending UPDATE-ORDER again.
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1001;
				message.obj = result;
				activity.handler.sendMessage(message);
			} else {
				Message message = activity.handler.obtainMessage();
				message.what = 1002;
				message.obj = result;
				activity.handler.sendMessage(message);
			}
		}
		if ("YIKAOLAMART-ADDCART".equals(result.get("JUDGEMETHOD"))) {
			// Add-to-cart error codes other than "0000" and "0001" post nothing.
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1003;
				message.obj = result;
				activity.handler.sendMessage(message);
			} else if (result.get("ERRORCODE").equals("0001")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				activity.handler.sendMessage(message);
			}
		}
	}
}
