/*
 * Turns each ServerDao reply for an order fragment into a message on that fragment's
 * messageHandler, which onMessageReceived then handles. ACCESS_DATA_STATE 1 and 2 become 1001 and
 * 1002. Otherwise ERRORCODE "0000" becomes 1000 for a list reply or 1010 for a state-change reply,
 * with the whole map attached, and "0001" becomes 1003 carrying ERRORDESTRIPTION.
 */
package com.renranor.ykl.userCenter.DM;

import android.os.Message;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class OrderRequestListener implements ServerDao.RequestListener {
    final BaseOrderFragment fragment;

    OrderRequestListener(BaseOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        int state = (Integer) map.get("ACCESS_DATA_STATE");
        if (state == 1) {
            fragment.messageHandler.sendEmptyMessage(1001);
        } else if (state == 2) {//网络连接失败
            fragment.messageHandler.sendEmptyMessage(1002);
        } else {
            if (map.get("ERRORCODE").equals("0000")) {
                Message message = new Message();
                // Any other JUDGEMETHOD leaves what at 0, which onMessageReceived has no case for.
                // Error codes other than "0000" and "0001" send nothing.
                if (map.get("JUDGEMETHOD")
                        .equals("ORDER-DELIVERYMANAGE")) {
                    message.what = 1000;
                } else if (map.get("JUDGEMETHOD").equals(
                        "ORDERMANAGE-UPDATESTATE")) {
                    message.what = 1010;
                }
                message.obj = map;
                fragment.messageHandler.sendMessage(message);
            } else if (map.get("ERRORCODE").equals("0001")) {
                String errorDescription = (String) map
                        .get("ERRORDESTRIPTION");
                Message message = new Message();
                message.what = 1003;
                message.obj = errorDescription;
                fragment.messageHandler.sendMessage(message);
            }
        }
    }
}
