/*
 * Maps user-center server replies to handler messages. States 1 and 2 post what=1 for a reply of
 * any method. USER-LOGIN posts 1001 on "0000" and 1 on any other code. UPDATE-USERINFO posts 1003
 * on "0000", 1 on "0001" and nothing otherwise. Replies of other methods post nothing.
 */
package com.renranor.ykl.userCenter;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class UserInformationRequestListener implements ServerDao.RequestListener {

    final UserInformationActivity activity;

    UserInformationRequestListener(UserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map map) {
        // 结果含会话信息，只输出接口名
        Log.i("INFO", "3" + map.get("JUDGEMETHOD"));
        // Unboxing a missing ACCESS_DATA_STATE throws NullPointerException here.
        int netSuccess = (Integer) map.get("ACCESS_DATA_STATE");
        if (netSuccess == 1 || netSuccess == 2) {
            Message message = activity.handler.obtainMessage();
            message.what = 1;
            message.obj = map;
            activity.handler.sendMessage(message);
            return;
        }
        // 检查是否返回此接口的数据
        if ("USER-LOGIN".equals(map.get("JUDGEMETHOD"))) {
            // 返回的数据收到
            if (map.get("ERRORCODE").equals("0000")) {
                // ERRORCODE为0000则正常返回
                Message message = activity.handler.obtainMessage();
                message.what = 1001;
                message.obj = map;
                activity.handler.sendMessage(message);
            } else {
                // 其他错误码
                Message message = activity.handler.obtainMessage();
                message.what = 1;
                message.obj = map;
                activity.handler.sendMessage(message);
            }
        }
        // This is a separate if, not an else-if. A reply's JUDGEMETHOD equals at most one of the
        // two literals, so each reply still posts at most one message from these checks.
        if ("UPDATE-USERINFO".equals(map.get("JUDGEMETHOD"))) {
            // 返回的数据收到
            if (map.get("ERRORCODE").equals("0000")) {
                // ERRORCODE为0000则正常返回
                Message message = activity.handler.obtainMessage();
                message.what = 1003;
                message.obj = map;
                activity.handler.sendMessage(message);
            } else if (map.get("ERRORCODE").equals("0001")) {
                // ERRORCODE为0001则返回错误
                Message message = activity.handler.obtainMessage();
                message.what = 1;
                message.obj = map;
                activity.handler.sendMessage(message);
            }
        }
    }
}
