/*
 * Turns order-detail server responses into messages for the fragment's handler, using the codes
 * that OrderDetailHandler reads. ACCESS_DATA_STATE 1 or 2 posts code 1 with the whole map. Any
 * other state checks for JUDGEMETHOD ORDER-STATEANDINFO and posts 1001 on ERRORCODE 0000 or 1 on
 * 0001.
 */
package com.renranor.ykl.orders;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class OrderDetailRequestListener implements ServerDao.RequestListener {
    final OrderDetailfragment fragment;

    OrderDetailRequestListener(OrderDetailfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map resultData) {
        Log.i("INFO", "3" + resultData.toString());
        // The unboxing cast throws if ACCESS_DATA_STATE is missing or not an Integer.
        switch ((Integer) (resultData.get("ACCESS_DATA_STATE"))) {
            case 1:
            case 2:
                Message msg = fragment.handler.obtainMessage();
                msg.what = 1;
                msg.obj = resultData;
                fragment.handler.sendMessage(msg);
                break;
            case 3:
            default:
                if ("ORDER-STATEANDINFO".equals(resultData.get("JUDGEMETHOD"))) {
                    // Error codes other than 0000 and 0001, and other JUDGEMETHOD values, post
                    // nothing, so the screen gets no update.
                    if (resultData.get("ERRORCODE").equals("0000")) {
                        msg = fragment.handler.obtainMessage();
                        msg.what = 1001;
                        msg.obj = resultData;
                        fragment.handler.sendMessage(msg);
                    } else if (resultData.get("ERRORCODE").equals("0001")) {
                        msg = fragment.handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = resultData;
                        fragment.handler.sendMessage(msg);
                    }
                }
                break;
        }
    }
}
