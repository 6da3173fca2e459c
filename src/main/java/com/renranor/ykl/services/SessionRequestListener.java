/*
 * Receives ServerDao results on the request thread and forwards them to the service's handler with
 * a 1000 ms delay, which sets the polling rate.
 */
package com.renranor.ykl.services;

import android.os.Message;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class SessionRequestListener implements ServerDao.RequestListener {
    final HomeService service;

    SessionRequestListener(HomeService service) {
        this.service = service;
    }

    @Override
    public void requestListener(Map result) {
        // Unboxing relies on ACCESS_DATA_STATE being set, and each ServerDao callback path sets
        // it.
        int state = (Integer) result.get("ACCESS_DATA_STATE");
        switch (state) {
        // No network (2) and failed calls (1) both become message 1, which shows the error and
        // retries.
        case 2:
        case 1:
            Message msg = service.handler.obtainMessage();
            msg.what = 1;
            msg.obj = result;
            service.handler.sendMessageDelayed(msg, 1000);
            break;
        default:
            Object method = result.get("JUDGEMETHOD");
            if ("GETUSER-NEWSESSION".equals(method)) {
                Message msg2;
                Object errcode = result.get("ERRORCODE");
                // Code 0000 goes to the session comparison as 1001, and 0001 is handled like a
                // failure. Any other code, or any other JUDGEMETHOD, posts nothing, which ends the
                // polling loop.
                if (errcode.equals("0000")) {
                    msg2 = service.handler
                            .obtainMessage();
                    msg2.what = 1001;
                    msg2.obj = result;
                    service.handler.sendMessageDelayed(msg2, 1000);
                    break;
                } else if (errcode
                        .equals("0001")) {
                    msg2 = service.handler
                            .obtainMessage();
                    msg2.what = 1;
                    msg2.obj = result;
                    service.handler.sendMessageDelayed(msg2, 1000);
                }
            }
            break;
        }
    }
}
