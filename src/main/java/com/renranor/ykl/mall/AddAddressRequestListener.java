/*
 * Turns server responses for the add-address screen into numbered messages for
 * AddAddressActivity's handler, so the UI work runs on the handler's message queue. Access states
 * 1 and 2 become message 1 carrying the whole result. Otherwise JUDGEMETHOD picks the request and
 * ERRORCODE picks success or failure: an added address gives 1001, campus info gives 1003, and a
 * "0001" code gives 1.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class AddAddressRequestListener implements ServerDao.RequestListener {
    final AddAddressActivity activity;

    AddAddressRequestListener(AddAddressActivity addressActivity) {
        activity = addressActivity;
    }

    @Override
    public void requestListener(Map<String, Object> result) {
        Log.i("INFO", "3" + result.toString());
        Message msg;
        // The state is unboxed from an Integer, so a result without ACCESS_DATA_STATE throws here;
        // states other than 1 and 2 go to the default branch.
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
            Object judgeMethod = result.get("JUDGEMETHOD");
            if ("ADDRESSMANAGE-ADD".equals(judgeMethod)) {
                // ERRORCODE must be present for a matched method, since equals is called on it;
                // codes other than "0000" and "0001" send no message at all.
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
            if ("ADDRESS-GETCUMPUSINFO".equals(judgeMethod)) {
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
