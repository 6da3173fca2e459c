/*
 * Relays a server response to the fragment's handler as a message, so the response is handled on
 * the handler's looper and not on the thread that delivered it. States 1 and 2 are forwarded as
 * what 1. For other states, only a response whose JUDGEMETHOD equals the empty string passes on:
 * ERRORCODE "0000" as what 1001, and any other code as what 1.
 */
package com.renranor.ykl.shop;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class NotAcceptOrdersRequestListener implements ServerDao.RequestListener {

    private final NotAcceptOrdersFragment fragment;

    NotAcceptOrdersRequestListener(NotAcceptOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());

        // A missing or non-Integer state fails here, before any message goes out.
        int accessState = (Integer) map.get("ACCESS_DATA_STATE");

        if (accessState == 1
                || accessState == 2) {

            Message msg = fragment.handler.obtainMessage();
            msg.what = 1;
            msg.obj = map;
            fragment.handler.sendMessage(msg);

        } else {
            Object method = map.get("JUDGEMETHOD");
            // Responses for other methods are silently dropped.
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
