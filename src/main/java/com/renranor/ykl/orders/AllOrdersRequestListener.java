/*
 * Turns each server reply for the all-orders screen into a Message on the fragment's handler, so
 * the screen reacts wherever that handler runs. JUDGEMETHOD picks the request type and ERRORCODE
 * picks the what code. Access states 1 and 2 skip this and post code 1 at once. An ERRORCODE other
 * than "0000" or "0001", or an unmatched method, posts nothing.
 */
package com.renranor.ykl.orders;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * Works like the sign-waiting listener but sends to the fragment's handler. Order list results map to 1001 or
 * 1002, service phone to 1003, advice to 1005 and state update to 1006. Every "0001" failure maps
 * to code 1.
 */
class AllOrdersRequestListener implements ServerDao.RequestListener {
    final AllOrdersFragment fragment;

    AllOrdersRequestListener(AllOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map result) {
        // The whole reply is logged, including any session fields it holds.
        Log.i("INFO", "3" + result.toString());
        // ACCESS_DATA_STATE must be an Integer. If it is missing, intValue() throws on null.
        int accessState = ((Integer)result.get("ACCESS_DATA_STATE")).intValue();
        // States 1 and 2 are the failure states. Any other value, zero included, means the reply
        // carries data.
        if(accessState != 1 && accessState != 2) {
            Message message;
            // The constant comes first, so a missing JUDGEMETHOD is simply false. Inside a matched
            // branch, though, a missing ERRORCODE throws on equals.
            if("USER-ORDER-INFO".equals(result.get("JUDGEMETHOD"))) {
                if(result.get("ERRORCODE").equals("0000")) {
                    message = this.fragment.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = result;
                    this.fragment.handler.sendMessage(message);
                } else if(result.get("ERRORCODE").equals("0001")) {
                    message = this.fragment.handler.obtainMessage();
                    message.what = 1002;
                    message.obj = result;
                    this.fragment.handler.sendMessage(message);
                }
            }

            // These are separate ifs, not else-ifs. JUDGEMETHOD holds one value, so at most one
            // block matches.
            if("GETADVICES-SERVICEPHONE".equals(result.get("JUDGEMETHOD"))) {
                if(result.get("ERRORCODE").equals("0000")) {
                    message = this.fragment.handler.obtainMessage();
                    message.what = 1003;
                    message.obj = result;
                    this.fragment.handler.sendMessage(message);
                } else if(result.get("ERRORCODE").equals("0001")) {
                    message = this.fragment.handler.obtainMessage();
                    message.what = 1;
                    message.obj = result;
                    this.fragment.handler.sendMessage(message);
                }
            }

            if("ADVICES-BACK".equals(result.get("JUDGEMETHOD"))) {
                if(result.get("ERRORCODE").equals("0000")) {
                    message = this.fragment.handler.obtainMessage();
                    message.what = 1005;
                    message.obj = result;
                    this.fragment.handler.sendMessage(message);
                } else if(result.get("ERRORCODE").equals("0001")) {
                    message = this.fragment.handler.obtainMessage();
                    message.what = 1;
                    message.obj = result;
                    this.fragment.handler.sendMessage(message);
                }
            }

            if("ORDERMANAGE-UPDATESTATE".equals(result.get("JUDGEMETHOD"))) {
                if(result.get("ERRORCODE").equals("0000")) {
                    message = this.fragment.handler.obtainMessage();
                    message.what = 1006;
                    message.obj = result;
                    this.fragment.handler.sendMessage(message);
                } else if(result.get("ERRORCODE").equals("0001")) {
                    message = this.fragment.handler.obtainMessage();
                    message.what = 1;
                    message.obj = result;
                    this.fragment.handler.sendMessage(message);
                }
            }
        } else {
            // The result map is attached as obj here too, so every posted message carries the full
            // reply.
            Message errorMessage = this.fragment.handler.obtainMessage();
            errorMessage.what = 1;
            errorMessage.obj = result;
            this.fragment.handler.sendMessage(errorMessage);
        }

    }
}
