/*
 * Passes upload responses to the activity's handler as messages, so the result is handled on the
 * handler's looper. Access states 1 and 2 are sent as what 1. Otherwise only a response for
 * STOREADD-GOODSINFO is forwarded, as what 1001 when ERRORCODE is "0000" and as what 1 for any
 * other code.
 */
package com.renranor.ykl.shop;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class UpLoadGoodsRequestListener implements ServerDao.RequestListener {

    private final UpLoadGoodsActivity activity;

    UpLoadGoodsRequestListener(UpLoadGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());

        // The state must be a present Integer; if it is missing, unboxing fails and no message is
        // sent.
        int accessState = (Integer) map.get("ACCESS_DATA_STATE");

        if (accessState == 1
                || accessState == 2) {

            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            msg.obj = map;
            activity.handler.sendMessage(msg);

        } else {
            Object method = map
                    .get("JUDGEMETHOD");
            // Responses for any other method are ignored, so the loading dialog is left for
            // another response to dismiss.
            if ("STOREADD-GOODSINFO".equals(method)) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = map;
                    activity.handler.sendMessage(msg);
                } else {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = map;
                    activity.handler.sendMessage(msg);
                }

            }

        }
    }
}
