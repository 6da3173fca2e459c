/*
 * Turns each ServerDao reply map for DiscountGoodsActivity into a Message on the activity's
 * handler. msg.what is chosen from JUDGEMETHOD, ACCESS_DATA_STATE and ERRORCODE. On ERRORCODE
 * "0000", YIKAOLAMART-SPECAILPRICE maps to 1001, YIKAOLAMART-ADDCART to 1003 and
 * YIKAOLAMART-CARTNUM to 1005. For any of these, state 1 or 2 or code "0001" maps to 1.
 * DiscountGoodsHandler then does the view work on the handler's thread.
 */
package com.renranor.ykl;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class DiscountGoodsRequestListener implements ServerDao.RequestListener {
    final DiscountGoodsActivity activity;

    DiscountGoodsRequestListener(DiscountGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map params) {
        // Logs the whole reply map at info level under the tag INFO.
        Log.i("INFO", "3" + params.toString());
        if ("YIKAOLAMART-SPECAILPRICE".equals(params.get("JUDGEMETHOD"))) {
            // The cast unboxes ACCESS_DATA_STATE, so a reply of this kind must carry it as an
            // Integer.
            int accessState = (int) params.get("ACCESS_DATA_STATE");
            // States 1 and 2 are handled as failures and routed to what 1 before ERRORCODE is
            // read.
            if (accessState == 1 || accessState == 2) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 1;
                msg.obj = params;
                activity.handler.sendMessage(msg);
            } else {
                // Only "0000" and "0001" are matched; any other ERRORCODE posts no message, so the
                // handler does nothing for that reply.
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
        }
        // The three blocks are separate ifs, but JUDGEMETHOD holds one value, so one reply matches
        // at most one block.
        if ("YIKAOLAMART-ADDCART".equals(params.get("JUDGEMETHOD"))) {
            int accessState = (int) params.get("ACCESS_DATA_STATE");
            if (accessState == 1 || accessState == 2) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 1;
                msg.obj = params;
                activity.handler.sendMessage(msg);
            } else {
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
        // CARTNUM replies answer the cartParams request that DiscountGoodsHandler sends after a
        // successful add-to-cart.
        if ("YIKAOLAMART-CARTNUM".equals(params.get("JUDGEMETHOD"))) {
            int accessState = (int) params.get("ACCESS_DATA_STATE");
            if (accessState == 1 || accessState == 2) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 1;
                msg.obj = params;
                activity.handler.sendMessage(msg);
            } else {
                if (params.get("ERRORCODE").equals("0000")) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1005;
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
