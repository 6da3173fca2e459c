/*
 * Turns each reply to the usable-red-packet request into a message for the fragment's handler, so
 * the fragment is changed on the handler's thread rather than on the callback's. An access state
 * of 1 or 2, or an error code of "0001", becomes code 1, and "0000" becomes 1001.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class RedPocketRequestListener implements ServerDao.RequestListener {
	final ValidRedPagketFragment2 fragment;

	RedPocketRequestListener(
			ValidRedPagketFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void requestListener(Map result) {
		Log.i("INFO", "3" + result.toString());
		if ((((Integer) result.get("ACCESS_DATA_STATE")).intValue() == 1)
				|| (((Integer) result.get("ACCESS_DATA_STATE")).intValue() == 2)) {
			Message message = fragment.handler.obtainMessage();
			message.what = 1;
			message.obj = result;
			fragment.handler.sendMessage(message);
			return;
		}
		// Replies for other methods, and error codes other than "0000" and "0001", post nothing.
		if ("MYREDPOCKET-USEABLE".equals(result.get("JUDGEMETHOD"))) {
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = fragment.handler.obtainMessage();
				message.what = 1001;
				message.obj = result;
				fragment.handler.sendMessage(message);
			} else if (result.get("ERRORCODE").equals("0001")) {
				Message message = fragment.handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				fragment.handler.sendMessage(message);
			}
		}
	}
}
