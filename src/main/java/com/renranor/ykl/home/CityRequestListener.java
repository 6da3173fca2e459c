/*
 * Turns the server's reply to the area request into a Message for the activity's messageHandler.
 * ACCESS_DATA_STATE 1 becomes 1001 and 2 becomes 1002. Otherwise ERRORCODE 0000 becomes 1000 for
 * GET-SELECTCUMPUS and 1100 for any other method, and 0001 becomes 1003; the whole map rides along
 * as obj.
 */
package com.renranor.ykl.home;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * 处理从ServerDao中获取的请求城市列表响应
 */
class CityRequestListener implements ServerDao.RequestListener {
    final ChooseMyLocationActvity activity;

    CityRequestListener(ChooseMyLocationActvity activity) {
        this.activity = activity;
    }

    public void requestListener(Map map) {
        Log.i("INFO-ANF", map.toString());
        int accessState = (Integer) map.get("ACCESS_DATA_STATE");
        if (accessState == 1) {
            activity.messageHandler.sendEmptyMessage(1001);
        } else if (accessState == 2) {
            activity.messageHandler.sendEmptyMessage(1002);
        } else {
            // Any ERRORCODE other than 0000 and 0001 sends nothing, so the activity gets no
            // message for it.
            if (map.get("ERRORCODE").equals("0000")) {        //返回正确执行
                String judgeMethod = (String) map.get("JUDGEMETHOD");
                Message message = activity.messageHandler.obtainMessage();
                if ("GET-SELECTCUMPUS".equals(judgeMethod)) {
                    message.what = 1000;
                } else {
                    message.what = 1100;
                }
                message.obj = map;
                activity.messageHandler.sendMessage(message);
            } else if (map.get("ERRORCODE").equals("0001")) {        //返回执行错误
                map.put("ERRORDESTRIPTION", (String) map.get("ERRORDESTRIPTION"));
                Message message = activity.messageHandler.obtainMessage();
                message.what = 1003;
                message.obj = map;
                activity.messageHandler.sendMessage(message);
            }
        }
    }
}
