/*
 * Turns pay-waiting server responses into messages for the fragment's handler, using the codes
 * that PayWaitingHandler reads. ACCESS_DATA_STATE 1 or 2 posts code 1. Otherwise, on ERRORCODE
 * 0000 USER-ORDER-INFO posts 1001, and on 0001 it posts 1002. ORDERMANAGE-UPDATESTATE posts 1003
 * on 0000 and 1 on 0001.
 */
package com.renranor.ykl.orders;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class PayWaitingRequestListener implements ServerDao.RequestListener {
    final PayWattingFragment fragment;

    PayWaitingRequestListener(PayWattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map resultData) {
        // Calling toString on the map means a null result throws before any dispatch.
        Log.i("INFO", "3" + resultData.toString());
        // State 3 falls into default, so every state other than 1 and 2 is read as a reply; a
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
                if ("USER-ORDER-INFO".equals(resultData.get("JUDGEMETHOD"))) {
                    if (resultData.get("ERRORCODE").equals("0000")) {
                        msg = fragment.handler.obtainMessage();
                        msg.what = 1001;
                        msg.obj = resultData;
                        fragment.handler.sendMessage(msg);
                    } else if (resultData.get("ERRORCODE").equals("0001")) {
                        msg = fragment.handler.obtainMessage();
                        // A 0001 list reply posts 1002 rather than 1, so the handler shows an
                        // empty-list message instead of a toast.
                        msg.what = 1002;
                        msg.obj = resultData;
                        fragment.handler.sendMessage(msg);
                    }
                }

                if ("ORDERMANAGE-UPDATESTATE".equals(resultData.get("JUDGEMETHOD"))) {
                    // A reply with a matching method but no ERRORCODE throws here, and codes other
                    // than 0000 and 0001 post nothing.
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
