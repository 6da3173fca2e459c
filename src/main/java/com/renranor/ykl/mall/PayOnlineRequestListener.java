/*
 * Forwards each server reply for the pay screen as a Message to the activity's handler, which does
 * all the UI work. A reply with ACCESS_DATA_STATE 1 or 2 becomes code 1. Otherwise JUDGEMETHOD
 * picks the request, and an ERRORCODE of "0000" or "0001" picks that request's success or failure
 * code.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * 数据请求回调接口实现.
 */
class PayOnlineRequestListener implements ServerDao.RequestListener {
    final PayOnlineActivity activity;

    PayOnlineRequestListener(PayOnlineActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestListener(Map requestData) {
        Log.i("INFO", "pay:---" + requestData.toString());
        Message message;
        // States 1 and 2 skip the JUDGEMETHOD checks and go straight to code 1 with the whole map,
        // from which the handler reads ERRORDESTRIPTION.
        int ACCESS_DATA_STATE = (Integer) requestData.get("ACCESS_DATA_STATE");

        if (ACCESS_DATA_STATE != 1 && ACCESS_DATA_STATE != 2) {

            //msg can be any type,it is object
        if ("SUBMITORDER-GETPAYWAY".equals(requestData.get("JUDGEMETHOD"))) {

            // An ERRORCODE other than 0000 or 0001 sends no message, so the handler makes no
            // change.
            if (requestData.get("ERRORCODE").equals("0000")) {
                message = activity.handler.obtainMessage();
                // With 1001 the handler builds the pay-way radio buttons from PAYWAY.
                message.what = 1001;
                message.obj = requestData;
                activity.handler.sendMessage(message);
            } else if (requestData.get("ERRORCODE").equals("0001")) {
                message = activity.handler.obtainMessage();
                message.what = 1;
                message.obj = requestData;
                activity.handler.sendMessage(message);
            }
        }
        if ("ALIPAY-SIGNPIDACCOUNT".equals(requestData.get("JUDGEMETHOD"))) {

            if (requestData.get("ERRORCODE").equals("0000")) {
                message = activity.handler.obtainMessage();
                // With 1002 the handler passes m_sign to activity.pay.
                message.what = 1002;
                message.obj = requestData;
                activity.handler.sendMessage(message);
            } else if (requestData.get("ERRORCODE").equals("0001")) {
                message = activity.handler.obtainMessage();
                message.what = 1;
                message.obj = requestData;
                activity.handler.sendMessage(message);
            }
        }

        if ("JUDGESTOCKNUM".equals(requestData.get("JUDGEMETHOD"))) {

            if (requestData.get("ERRORCODE").equals("0000")) {
                message = activity.handler.obtainMessage();
                // Stock check: 0000 gives 1003, which submits payment; 0001 gives 1006, which
                // shows the reason and closes the screen instead of the generic code 1.
                message.what = 1003;
                message.obj = requestData;
                activity.handler.sendMessage(message);
            } else if (requestData.get("ERRORCODE").equals("0001")) {
                message = activity.handler.obtainMessage();
                message.what = 1006;
                message.obj = requestData;
                activity.handler.sendMessage(message);
            }
        }

        if ("ONLINE-PAYFINISH".equals(requestData.get("JUDGEMETHOD"))) {

            if (requestData.get("ERRORCODE").equals("0000")) {
                message = activity.handler.obtainMessage();
                // Pay-finish: 0000 gives 1004, which reports success and closes; 0001 gives 1005,
                // which resends at most three times.
                message.what = 1004;
                message.obj = requestData;
                activity.handler.sendMessage(message);
            } else if (requestData.get("ERRORCODE").equals("0001")) {
                message = activity.handler.obtainMessage();
                message.what = 1005;
                message.obj = requestData;
                activity.handler.sendMessage(message);
            }
        }
    }else

    {
        // obtainMessage takes a pooled Message bound to this handler; obj carries the full reply.
        message = activity.handler.obtainMessage();
        message.what = 1;
        message.obj = requestData;
        activity.handler.sendMessage(message);
    }
}
}
