/*
 * Routes register-screen server replies to messageHandler for two methods, REGESTSEND-YANCODE and
 * MYCENTERREGISTER. ACCESS_DATA_STATE is read only after the method matches, so replies of any
 * other method are ignored whole, states 1 and 2 included. In both branches, states 1 and 2 post
 * what=1 before ERRORCODE is looked at.
 */
package com.renranor.ykl.userCenter;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class RegisterRequestListener implements ServerDao.RequestListener {

    final RegisterActivity activity;

    RegisterRequestListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        // 检查是否返回此接口的数据
        if ("REGESTSEND-YANCODE".equals(map.get("JUDGEMETHOD"))) {
            // Unboxing throws NullPointerException if a matching reply lacks ACCESS_DATA_STATE.
            int netSuccess = (Integer) map.get("ACCESS_DATA_STATE");
            if (netSuccess == 1 || netSuccess == 2) {
                Message message = activity.messageHandler.obtainMessage();
                message.what = 1;
                message.obj = map;
                activity.messageHandler.sendMessage(message);
            } else {
                // 返回的数据收到
                if (map.get("ERRORCODE").equals("0000")) {
                    // ERRORCODE为0000则正常返回
                } else {
                    // 其他错误码
                    Message message = activity.messageHandler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.messageHandler.sendMessage(message);
                }
            }
        } else if ("MYCENTERREGISTER".equals(map.get("JUDGEMETHOD"))) {
            int netSuccess = (Integer) map.get("ACCESS_DATA_STATE");
            if (netSuccess == 1 || netSuccess == 2) {
                Message message = activity.messageHandler.obtainMessage();
                message.what = 1;
                message.obj = map;
                activity.messageHandler.sendMessage(message);
            } else {
                // 返回的数据收到
                if (map.get("ERRORCODE").equals("0000")) {
                    // ERRORCODE为0000则正常返回
                    Message message = activity.messageHandler.obtainMessage();
                    message.what = 1001;
                    message.obj = map;
                    activity.messageHandler.sendMessage(message);
                } else if (map.get("ERRORCODE").equals("0001")) {
                    // ERRORCODE为0001则返回错误
                    Message message = activity.messageHandler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.messageHandler.sendMessage(message);
                }
            }
        }
    }
}
