/*
 * Posts the shop detail fragment's server replies to its handler. The GET-STORE-DETAILINFO method
 * with ERRORCODE "0000" becomes 1001, and its other codes become 1. ACCESS_DATA_STATE 1 or 2 also
 * becomes 1. Any other method posts nothing.
 */
package com.renranor.ykl.takeaway;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class ShopDetailRequestListener implements ServerDao.RequestListener {
    final ShopdetailFragment fragment;

    ShopDetailRequestListener(ShopdetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        // States 1 and 2 are checked first. They report an error for any request, whatever its
        // method.
        int state = (int) map.get("ACCESS_DATA_STATE");
        if (state == 1 || state == 2) {
            Message m = fragment.handler.obtainMessage();
            m.what = 1;
            m.obj = map;
            fragment.handler.sendMessage(m);

        } else {

            if ("GET-STORE-DETAILINFO".equals(map
                    .get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals(
                        "0000")) {
                    Message message = fragment.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = map;
                    fragment.handler.sendMessage(message);
                } else {
                    Message message = fragment.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    fragment.handler.sendMessage(message);
                }
            }
        }
    }
}
