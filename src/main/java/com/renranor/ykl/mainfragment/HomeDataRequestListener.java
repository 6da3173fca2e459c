/*
 * Routes each home-screen server reply to the fragment's handler as a message code. A load state
 * of 1 or 2 becomes what 1. Otherwise JUDGEMETHOD picks the request type and ERRORCODE picks the
 * code: for example, a carousel reply with "0000" becomes 1003 and with "0001" becomes 1006. Pairs
 * not listed, such as a red-packet info reply with "0001", send nothing.
 */
package com.renranor.ykl.mainfragment;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class HomeDataRequestListener implements ServerDao.RequestListener {

	HomeDataRequestListener(HomeFragment f) {
		fragment = f;
	}

	final HomeFragment fragment;

	@Override
	public void requestListener(Map obj) {
		Log.i("INFO", "3" + obj.toString());
		// ACCESS_DATA_STATE must be present as an Integer, since the cast result is unboxed into
		// an int.
		int loadState = (Integer) obj.get("ACCESS_DATA_STATE");

		// 查询失败的情况
		if (loadState == 1 || loadState == 2) {
			Message message = fragment.messageHandler.obtainMessage();
			message.what = 1;
			message.obj = obj;
			fragment.messageHandler.sendMessage(message);

		} else {

			// 获取个人积分
			if ("SIGNUPGETSCORE".equals(obj.get("JUDGEMETHOD"))) {
				// In every branch below, ERRORCODE must be present, since equals is called on the
				// value itself.
				if (obj.get("ERRORCODE").equals("0000")) {
					Message message = fragment.messageHandler.obtainMessage();
					message.what = 1001;
					message.obj = obj;
					fragment.messageHandler.sendMessage(message);
				} else if (obj.get("ERRORCODE").equals("0001")) {
					Message message = fragment.messageHandler.obtainMessage();
					message.what = 1;
					message.obj = obj;
					fragment.messageHandler.sendMessage(message);
				}
			}
			// 获取广告列表
			else if ("FIRSTPAGE-CAROUSEPIC".equals(obj.get("JUDGEMETHOD"))) {
				if (obj.get("ERRORCODE").equals("0000")) {
					Message message = fragment.messageHandler.obtainMessage();
					message.what = 1003;
					message.obj = obj;
					fragment.messageHandler.sendMessage(message);
				} else if (obj.get("ERRORCODE").equals("0001")) {
					Message message = fragment.messageHandler.obtainMessage();
					message.what = 1006;
					message.obj = obj;
					fragment.messageHandler.sendMessage(message);
				}
			}
			// 获取红包信息
			else if ("GET-ROBREDPOCKET-INFO".equals(obj.get("JUDGEMETHOD"))) {
				if (obj.get("ERRORCODE").equals("0000")) {
					Message message = fragment.messageHandler.obtainMessage();
					message.what = 1004;
					message.obj = obj;
					fragment.messageHandler.sendMessage(message);
				}
			}
			// 领取红包
			else if ("USER-ROBREDPOCKET".equals(obj.get("JUDGEMETHOD"))) {
				if (obj.get("ERRORCODE").equals("0000")) {
					Message message = fragment.messageHandler.obtainMessage();
					message.what = 1005;
					message.obj = obj;
					fragment.messageHandler.sendMessage(message);

				} else if (obj.get("ERRORCODE").equals("0001")) {
					Message message = fragment.messageHandler.obtainMessage();
					message.what = 1;
					message.obj = obj;
					fragment.messageHandler.sendMessage(message);
				}
			}
		}
	}
}
