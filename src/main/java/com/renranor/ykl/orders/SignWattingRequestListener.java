/*
 * Routes server replies for the sign-waiting screen to the fragment's handler as Messages. The
 * order list gives 1001 on "0000" or 1002 on "0001". The state update gives 1003 or 1, and access
 * states 1 and 2 give 1. Other methods or codes post nothing.
 */
package com.renranor.ykl.orders;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class SignWattingRequestListener implements ServerDao.RequestListener {
    final SignWattingFragment fragment;

    SignWattingRequestListener(SignWattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestListener(Map result) {
        Log.i("INFO", "3" + result.toString());
        // A missing ACCESS_DATA_STATE makes intValue() throw.
        int accessState = ((Integer)result.get("ACCESS_DATA_STATE")).intValue();
        if(accessState != 1 && accessState != 2) {
            Message message;
            if("USER-ORDER-INFO".equals(result.get("JUDGEMETHOD"))) {
                // Inside a matched method, a missing ERRORCODE throws on equals.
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

            // A state update's success posts 1003. The handler then reloads the list and opens the
            // success screen.
            if("ORDERMANAGE-UPDATESTATE".equals(result.get("JUDGEMETHOD"))) {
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
        } else {
            // The full reply goes along as obj, so the handler can show its ERRORDESTRIPTION.
            Message errorMessage = this.fragment.handler.obtainMessage();
            errorMessage.what = 1;
            errorMessage.obj = result;
            this.fragment.handler.sendMessage(errorMessage);
        }

    }
}
