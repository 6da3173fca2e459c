/*
 * Turns a server response map into a message for the fragment's handler, so the outcome is handled
 * on that handler's looper rather than on the caller's thread. Access state 1 or 2 is sent as what
 * 1 with the map attached. Otherwise a response is forwarded only when its JUDGEMETHOD equals the
 * empty string: ERRORCODE "0000" becomes what 1001, and any other code becomes what 1.
 */
package com.renranor.ykl.shop;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class HistoryOrdersRequestListener implements ServerDao.RequestListener {

    private final HistoryOrdersFragment fragment;

    HistoryOrdersRequestListener(HistoryOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());

        // The state must be present and an Integer; a missing key fails on unboxing before any
        // message is sent.
        int accessState = (Integer) map.get("ACCESS_DATA_STATE");

        if (accessState == 1
                || accessState == 2) {

            Message msg = fragment.handler.obtainMessage();
            msg.what = 1;
            msg.obj = map;
            fragment.handler.sendMessage(msg);

        } else {
            Object method = map.get(
                    "JUDGEMETHOD");
            // Responses with any other JUDGEMETHOD are dropped, and no message reaches the
            // handler.
            if ("".equals(method)) {
                if (map.get("ERRORCODE").equals("0000")) {

                    Message msg = fragment.handler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = map;
                    fragment.handler.sendMessage(msg);
                } else {
                    Message msg = fragment.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = map;
                    fragment.handler.sendMessage(msg);
                }
            }

        }
    }
}
