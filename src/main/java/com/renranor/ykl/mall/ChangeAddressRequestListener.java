/*
 * Routes server responses for the change-address screen to ChangeAddressActivity's handler as
 * numbered messages. Access states 1 and 2 become message 1. Otherwise JUDGEMETHOD selects the
 * request and ERRORCODE "0000" selects its success code: set default 1001, delete 1003, get 1005,
 * update 1006 and campus info 1007. A "0001" code on any of them becomes message 1, and every
 * message carries the whole result map as its object.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class ChangeAddressRequestListener implements ServerDao.RequestListener {
    final ChangeAddressActivity activity;

    ChangeAddressRequestListener(ChangeAddressActivity changeAddressActivity) {
        activity = changeAddressActivity;
    }

    @Override
    public void requestListener(Map<String, Object> result) {
        // Logs the raw result before dispatch; a null result would throw here, before any message
        // is sent.
        Log.i("INFO", "3" + result.toString());
        Message msg;
        // Unboxing means a missing ACCESS_DATA_STATE throws; any value other than 1 or 2 is
        // treated as a reply to inspect.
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
            // The checks form one else-if chain, so at most one message is sent per result, and an
            // unknown JUDGEMETHOD sends none.
            Object judgeMethod = result.get("JUDGEMETHOD");
            if ("ADDRESSMANAGW-SETDEFAULT".equals(judgeMethod)) {
                // ERRORCODE must be present for a matched method, since equals is called on it; a
                // code other than "0000" or "0001" sends nothing.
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
            } else if ("ADDRESSMANAGW-DELETE".equals(judgeMethod)) {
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
            } else if ("ADDRESSMANAGW-GET".equals(judgeMethod)) {
                if (result.get("ERRORCODE").equals("0000")) {
                    msg = activity.handler.obtainMessage();
                    msg.what = 1005;
                    msg.obj = result;
                    this.activity.handler.sendMessage(msg);
                } else if (result.get("ERRORCODE").equals("0001")) {
                    // 显示服务器不给力
                    msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    activity.handler.sendMessage(msg);
                }
            } else if ("ADDRESSMANAGE-UPDATE".equals(judgeMethod)) {
                if (result.get("ERRORCODE").equals("0000")) {
                    msg = activity.handler.obtainMessage();
                    msg.what = 1006;
                    msg.obj = result;
                    this.activity.handler.sendMessage(msg);
                } else if (result.get("ERRORCODE").equals("0001")) {
                    // 显示服务器不给力
                    msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    activity.handler.sendMessage(msg);
                }
            }else if ("ADDRESS-GETCUMPUSINFO".equals(judgeMethod)) {
                if (result.get("ERRORCODE").equals("0000")) {
                    msg = activity.handler.obtainMessage();
                    msg.what = 1007;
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
