/*
 * Posts the order submit screen's server replies to its handler, mapping each JUDGEMETHOD to its
 * own what code. The address reply becomes 1001 and order goods 1003. The red packet cap becomes
 * 1005, delivery fee 1006, order submit 1007 and discount 1008. Each method posts its code only
 * when ERRORCODE is "0000" and posts 1 otherwise. SubmitOrderHandler depends on this exact
 * pairing.
 */
package com.renranor.ykl.takeaway;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class SubmitOrderRequestListener implements ServerDao.RequestListener {
    final ShopSubmitActivity activity;

    SubmitOrderRequestListener(ShopSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        // A state of 1 or 2 posts 1 without looking at the method. The handler then shows
        // ERRORDESTRIPTION and dismisses the progress dialog.
        int state = (int) map.get("ACCESS_DATA_STATE");
        if (state == 1 || state == 2) {
            Message m = activity.handler.obtainMessage();
            m.what = 1;
            m.obj = map;
            activity.handler.sendMessage(m);

        } else {
            // The method string is spelled ADDRESSMANAGW-GET, and it must match the server's value
            // exactly.
            if ("ADDRESSMANAGW-GET".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                }
            }

            // Goods in the order: success becomes 1003, which fills the goods adapter.
            if ("ORDER-INFORMATION".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1003;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                }
            }

            // Red packet cap: success becomes 1005. The handler reads m_flag, m_maxprice,
            // m_subprice and m_redpocketdikou from this reply.
            if ("ORDER-CONVERTREDPOCKET".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1005;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                }
            }

            // Delivery fee: success becomes 1006, which sets patchFee and recomputes realPrice.
            if ("ORDER-GETDISTRITIONFEE".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1006;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                }
            }

            // Order submit: success becomes 1007, which opens a payment screen using ORDERNO.
            if ("SUBMIT-ORDER".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1007;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                }
            }

            // Discount: success becomes 1008, and m_subprice is added to the discount. None of
            // these ifs is an else, but the method strings differ, so at most one block posts.
            if ("ACTIVITY-MAXSUB".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1008;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                }
            }
        }
    }
}
