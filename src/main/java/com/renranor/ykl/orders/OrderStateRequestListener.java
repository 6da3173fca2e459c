/*
 * Routes order-state server responses to the fragment's handler, using the codes that
 * OrderStateHandler reads. ACCESS_DATA_STATE 1 or 2 posts code 1 with the map. Otherwise
 * JUDGEMETHOD selects the branch: on ERRORCODE 0000, ORDER-STATERECORDINFO posts 1001 and
 * GETADVICES-SERVICEPHONE posts 1003. Both methods post 1 on 0001.
 */
package com.renranor.ykl.orders;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class OrderStateRequestListener implements ServerDao.RequestListener {
    final OrderStateFragment fragment;

    OrderStateRequestListener(OrderStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map resultData) {
        Log.i("INFO", "3" + resultData.toString());
        // State 3 falls into default, so any state other than 1 and 2 is read as a reply; a
        // missing or non-Integer state throws on unboxing.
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
                // The two JUDGEMETHOD checks are separate ifs, but a reply matches at most one
                // because both compare the same key against different strings.
                if ("ORDER-STATERECORDINFO".equals(resultData.get("JUDGEMETHOD"))) {
                    // ERRORCODE is the receiver of equals, so a matching reply with no ERRORCODE
                    // throws NullPointerException; other codes post nothing.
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
                if ("GETADVICES-SERVICEPHONE".equals(resultData.get("JUDGEMETHOD"))) {
                    if (resultData.get("ERRORCODE").equals("0000")) {
                        msg = fragment.handler.obtainMessage();
                        msg.what = 1003;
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
