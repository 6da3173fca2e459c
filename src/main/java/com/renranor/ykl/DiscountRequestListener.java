/*
 * Routes ServerDao replies for DiscountActivity into handler messages. Each reply's
 * ACCESS_DATA_STATE is checked first, and state 1 or 2 posts what 1 before JUDGEMETHOD is looked
 * at. For other states, an ERRORCODE of "0000" maps FIRSTPAGE-PROMOTIONINFO to 1001 and
 * YIKAOLAMART-ADDCART to 1003. An ERRORCODE of "0001" maps either one to 1.
 */
package com.renranor.ykl;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class DiscountRequestListener implements ServerDao.RequestListener {
    final DiscountActivity activity;

    DiscountRequestListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map params) {
        Log.i("INFO", "3" + params.toString());
        // Every reply, even one with an unknown JUDGEMETHOD, is unboxed here, so each must carry
        // ACCESS_DATA_STATE as an Integer.
        int accessState = (int) params.get("ACCESS_DATA_STATE");
        if (accessState == 1 || accessState == 2) {
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            msg.obj = params;
            activity.handler.sendMessage(msg);
        } else {
            if ("FIRSTPAGE-PROMOTIONINFO".equals(params.get("JUDGEMETHOD"))) {
                // ERRORCODE values other than "0000" and "0001" post nothing.
                if (params.get("ERRORCODE").equals("0000")) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = params;
                    activity.handler.sendMessage(msg);
                } else if (params.get("ERRORCODE").equals("0001")) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = params;
                    activity.handler.sendMessage(msg);
                }
            }
            // Matches the JUDGEMETHOD that DiscountAddCartListener puts in its request.
            if ("YIKAOLAMART-ADDCART".equals(params.get("JUDGEMETHOD"))) {
                if (params.get("ERRORCODE").equals("0000")) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1003;
                    msg.obj = params;
                    activity.handler.sendMessage(msg);
                } else if (params.get("ERRORCODE").equals("0001")) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = params;
                    activity.handler.sendMessage(msg);
                }
            }
        }
    }
}
