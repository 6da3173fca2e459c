/*
 * Turns the reply of a campus lookup into a message for the home fragment's handler. Code "0000"
 * sends the reply as what 257. Any other or missing code adds an "error" prompt asking the user to
 * pick a school by hand and sends what 258.
 */
package com.renranor.ykl.mainfragment;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class CampusRequestListener implements ServerDao.RequestListener {
	CampusRequestListener(HomeFragment f) {
		fragment = f;
	}

	final HomeFragment fragment;

	@Override
	public void requestListener(Map obj) {
		Log.i("22222222", "33333333333" + obj);
		String errorCode = null;
		try {
			errorCode = String.valueOf(obj.get("ERRORCODE"));
		} catch (Exception e) {
		}
		// A missing ERRORCODE becomes the text "null", which counts as empty, so it
		// ends up as 258.
		if (!CommonUtil.isNullOrEmpty(errorCode)) {
			// Only the exact string "0000" counts as success; for example "0001" takes the else
			// branch and becomes 258.
			if (obj.get("ERRORCODE").equals("0000")) {
				Message message = fragment.messageHandler.obtainMessage();
				message.what = 257;
				message.obj = obj;
				fragment.messageHandler.sendMessage(message);
			} else {
				Message message = fragment.messageHandler.obtainMessage();
				// The prompt goes into the reply map itself, so the handler reads it from
				// message.obj along with the rest of the reply.
				obj.put("error", "请手动选择学校~");
				message.what = 258;
				message.obj = obj;
				fragment.messageHandler.sendMessage(message);
			}
		} else {// 没有返回学校的ID
			Message message = fragment.messageHandler.obtainMessage();
			obj.put("error", "请手动选择学校~");
			message.what = 258;
			message.obj = obj;
			fragment.messageHandler.sendMessage(message);
		}
	}
}
