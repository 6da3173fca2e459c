/*
 * Turns each ServerDao reply for MyFeedbackActivity into a message on its handler, with the reply
 * map attached, for MyFeedbackHandler to apply. ACCESS_DATA_STATE 1 or 2 becomes what 1. Otherwise
 * only a USER-GETADVICES-BACK reply is forwarded: ERRORCODE "0000" as 1001 and "0001" as 1. Any
 * other code sends nothing.
 */
package com.renranor.ykl.userCenter;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class MyFeedbackRequestListener implements ServerDao.RequestListener {

    final MyFeedbackActivity activity;

    MyFeedbackRequestListener(MyFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        int state = (Integer) map.get("ACCESS_DATA_STATE");

        if (state == 1 || state == 2) {//网络失败
            Message messages = activity.handler.obtainMessage();
            messages.what = 1;
            messages.obj = map;
            activity.handler.sendMessage(messages);
        } else {
            // 请求成功
            if ("USER-GETADVICES-BACK".equals(map.get("JUDGEMETHOD"))) {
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
