/*
 * Turns mall-home server responses into messages for YKLmallActivity's handler. Access states 1
 * and 2 give message 1. A YIKAOLAMART-CLASSIFY reply gives 1001 on success, a YIKAOLAMART-CARTNUM
 * reply gives 1003, and a "0001" code on either gives 1. The whole result map rides along as the
 * message object.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class YKLmallRequestListener implements ServerDao.RequestListener {
    final YKLmallActivity activity;

    YKLmallRequestListener(YKLmallActivity mallActivity) {
        activity = mallActivity;
    }

    
    @Override
    public void requestListener(Map<String, Object> result) {
        Log.i("INFO", "3" + result.toString());
        Message msg;
        // ACCESS_DATA_STATE is unboxed from an Integer, so it must be present; states other than 1
        // or 2 are read as replies.
        switch ((Integer) result.get("ACCESS_DATA_STATE")) {
        case 1:
        case 2:
            // 显示服务器不给力
            msg = activity.handler.obtainMessage();
            msg.what = 1;
            msg.obj = result;
            activity.handler.sendMessage(msg);
            break;
        default:
            // An unknown JUDGEMETHOD, or an ERRORCODE other than "0000" and "0001", sends no
            // message; a missing ERRORCODE on a matched method throws.
            Object judgeMethod = result.get("JUDGEMETHOD");
            if ("YIKAOLAMART-CLASSIFY".equals(judgeMethod)) {
                if (result.get("ERRORCODE").equals("0000")) {
                    msg = activity.handler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = result;
                    this.activity.handler.sendMessage(msg);
                } else if (result.get("ERRORCODE").equals("0001")) {
                    msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    activity.handler.sendMessage(msg);
                }
            }
            if ("YIKAOLAMART-CARTNUM".equals(judgeMethod)) {
                if (result.get("ERRORCODE").equals("0000")) {
                    msg = activity.handler.obtainMessage();
                    msg.what = 1003;
                    msg.obj = result;
                    this.activity.handler.sendMessage(msg);
                } else if (result.get("ERRORCODE").equals("0001")) {
                    // 显示服务器不给力
                    msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    activity.handler.sendMessage(msg);
                }
            }
            break;
        }

    }

}
