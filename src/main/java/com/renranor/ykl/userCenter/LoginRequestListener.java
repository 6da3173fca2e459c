/*
 * Turns each ServerDao reply for LoginActivity into a message on the activity's handler, with the
 * reply map attached. ACCESS_DATA_STATE 1 or 2 becomes what 1. Otherwise only a USER-LOGIN reply
 * is forwarded: ERRORCODE "0000" as 1001 and "0001" as what 1. Any other code sends nothing.
 */
package com.renranor.ykl.userCenter;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class LoginRequestListener implements ServerDao.RequestListener {

    final LoginActivity activity;

    LoginRequestListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        int state = (Integer) map.get("ACCESS_DATA_STATE");

        if (state == 1 || state == 2) {//网络失败
            // obtainMessage takes a pooled Message that is already aimed at this handler.
            Message messages = activity.handler.obtainMessage();
            messages.what = 1;
            messages.obj = map;
            activity.handler.sendMessage(messages);
        } else {
            // 请求成功
            if ("USER-LOGIN".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message messages = activity.handler.obtainMessage();
                    messages.what = 1001;
                    messages.obj = map;
                    activity.handler.sendMessage(messages);
                } else if (map.get("ERRORCODE").equals("0001")) {
                    Message messages = activity.handler.obtainMessage();
                    messages.what = 1;
                    messages.obj = map;
                    activity.handler.sendMessage(messages);
                }
            }
        }
    }
}
