/*
 * Turns each server reply map into a Message on the open-shop handler. ACCESS_DATA_STATE 1 or 2
 * posts what=1 for a reply of any method. A SUBMIT-MYOPENSTORE reply posts what=1001 on ERRORCODE
 * "0000" and what=1 on "0001". Other methods post nothing.
 */
package com.renranor.ykl.userCenter;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class OpenShopRequestListener implements ServerDao.RequestListener {

    final OpenShopActivity activity;

    OpenShopRequestListener(OpenShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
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
        if ("SUBMIT-MYOPENSTORE".equals(map.get("JUDGEMETHOD"))) {
            // 返回的数据收到
            if (map.get("ERRORCODE").equals("0000")) {
                // ERRORCODE为0000则正常返回
                Message message = activity.handler.obtainMessage();
                message.what = 1001;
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
