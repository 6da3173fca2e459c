/*
 * Routes each server reply for the order confirmation screen to SubmitOrderActivity's handler as a
 * message code, so the activity's fields and views change on the handler's thread. JUDGEMETHOD
 * picks the success code; ERRORCODE "0000" selects it, and "0001" maps to the shared error code 1,
 * whose handler shows ERRORDESTRIPTION. The method names are all distinct, so at most one of the
 * checks below matches a given reply.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class SubmitOrderRequestListener implements ServerDao.RequestListener {

	final SubmitOrderActivity activity;

	SubmitOrderRequestListener(
			SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestListener(Map result) {
		Log.i("INFO", "3" + result.toString());
		// An access state of 1 or 2 is reported as code 1 and returns before JUDGEMETHOD is read,
		// so no success code can follow it.
		int state = ((Integer) result.get("ACCESS_DATA_STATE")).intValue();
		if ((state == 1) || (state == 2)) {
			Message message = activity.handler.obtainMessage();
			message.what = 1;
			message.obj = result;
			activity.handler.sendMessage(message);
			return;
		}

		// The order information reply goes to 1001 on success, and that code loads the goods list.
		if ("ORDER-INFORMATION".equals(result.get("JUDGEMETHOD"))) {
			// Error codes other than "0000" and "0001" fall through without a message, here and in
			// the blocks below.
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1001;
				message.obj = result;
				activity.handler.sendMessage(message);
			} else if (result.get("ERRORCODE").equals("0001")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				activity.handler.sendMessage(message);
			}
		}

		// The delivery fee reply goes to 1003, which adds the fee into the totals.
		if ("ORDER-GETDISTRITIONFEE".equals(result.get("JUDGEMETHOD"))) {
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

		// Points conversion reply, sent as 1005 on success.
		if ("ORDER-GETSCORECONVERTINFO".equals(result.get("JUDGEMETHOD"))) {
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1005;
				message.obj = result;
				activity.handler.sendMessage(message);
			} else if (result.get("ERRORCODE").equals("0001")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				activity.handler.sendMessage(message);
			}
		}

		// Addresses are sent only on "0000"; any failure here posts nothing, not even code 1.
		if (("ADDRESSMANAGW-GET".equals(result.get("JUDGEMETHOD")))
				&& (result.get("ERRORCODE").equals("0000"))) {
			Message message = activity.handler.obtainMessage();
			message.what = 1006;
			message.obj = result;
			activity.handler.sendMessage(message);
		}

		// A successful order submission becomes 1007, which opens the payment screen for the new
		// order number.
		if ("SUBMIT-ORDER".equals(result.get("JUDGEMETHOD"))) {
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1007;
				message.obj = result;
				activity.handler.sendMessage(message);
			} else if (result.get("ERRORCODE").equals("0001")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				activity.handler.sendMessage(message);
			}
		}

		// Red packet limit reply, sent as 1008 on success.
		if ("ORDER-CONVERTREDPOCKET".equals(result.get("JUDGEMETHOD"))) {
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1008;
				message.obj = result;
				activity.handler.sendMessage(message);
			} else if (result.get("ERRORCODE").equals("0001")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				activity.handler.sendMessage(message);
			}
		}

		// Pay ways reply, sent as 1009 on success.
		if ("SUBMITORDER-GETPAYWAY".equals(result.get("JUDGEMETHOD"))) {
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1009;
				message.obj = result;
				activity.handler.sendMessage(message);
			} else if (result.get("ERRORCODE").equals("0001")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1;
				message.obj = result;
				activity.handler.sendMessage(message);
			}
		}

		// Activity discount reply, sent as 1010 on success; that code adds m_subprice to
		// discountTotal.
		if ("ACTIVITY-MAXSUB".equals(result.get("JUDGEMETHOD"))) {
			if (result.get("ERRORCODE").equals("0000")) {
				Message message = activity.handler.obtainMessage();
				message.what = 1010;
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
