/*
 * Turns goods-detail server responses into messages for GoodsDetailActivity's handler. Access
 * states 1 and 2 become message 1. Otherwise JUDGEMETHOD picks one of four requests and ERRORCODE
 * picks its outcome: details give 1001 or 1009, cart totals 1005 or 1, add-to-cart 1003 or 1, and
 * reviews 1006 or 1002. The result map is attached to each message.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class GoodsDetailRequestListener implements ServerDao.RequestListener {
    final GoodsDetailActivity activity;

    GoodsDetailRequestListener(GoodsDetailActivity goodsdetailActivity) {
        activity = goodsdetailActivity;
    }

    @Override
    public void requestListener(Map<String, Object> result) {
        // A null result throws here, before anything is sent.
        Log.i("INFO", "3" + result.toString());
        Message msg;
        // ACCESS_DATA_STATE must be present, because it is unboxed; values other than 1 and 2 fall
        // to the default branch.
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
            // The four checks are separate ifs, but one JUDGEMETHOD value can match at most one of
            // them.
            Object judgeMethod = result.get("JUDGEMETHOD");
            if ("YIKAOLAMART-GOODSDETAILINFO".equals(judgeMethod)) {
                
                if (result.get("ERRORCODE").equals("0000")) {
                    msg = activity.handler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = result;
                    this.activity.handler.sendMessage(msg);
                } else if (result.get("ERRORCODE").equals("0001")) {
                    // A failed detail load uses 1009 rather than the generic 1, so the handler
                    // swaps the content layout instead of showing a toast.
                    msg = activity.handler.obtainMessage();
                    msg.what = 1009;
                    msg.obj = result;
                    activity.handler.sendMessage(msg);
                }
            }
            if ("YIKAOLAMART-CARTNUM".equals(judgeMethod)) {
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
            }
            // Success here makes the handler request the cart totals again, and they come back
            // through the CARTNUM branch above.
            if ("YIKAOLAMART-ADDCART".equals(judgeMethod)) {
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
            if ("YIKAOLAMART-GOODSEVALUATE".equals(judgeMethod)) {
                
                if (result.get("ERRORCODE").equals("0000")) {
                    msg = activity.handler.obtainMessage();
                    msg.what = 1006;
                    msg.obj = result;
                    this.activity.handler.sendMessage(msg);
                } else if (result.get("ERRORCODE").equals("0001")) {
                    // A "0001" on reviews is treated as no reviews: 1002 shows the notice text
                    // instead of an error toast.
                    msg = activity.handler.obtainMessage();
                    msg.what = 1002;
                    msg.obj = result;
                    activity.handler.sendMessage(msg);
                }
            }
            break;
        }

    }

}
