/*
 * Sorts server replies for the goods search screen into handler codes by JUDGEMETHOD and
 * ERRORCODE. On ERRORCODE 0000 the goods list maps to 1003, an add-to-cart to 1001 and the cart
 * summary to 1004. ERRORCODE 0001 for any of them, or ACCESS_DATA_STATE 1 or 2 for any reply, maps
 * to 1, which shows ERRORDESTRIPTION. A successful add-to-cart makes the handler send the
 * cart-summary request, so one tap produces two replies here.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * 数据请求回调接口实现.
 */
class SearchgoodsListRequestListener implements ServerDao.RequestListener {
    final SearchgoodsListActivity activity;

    SearchgoodsListRequestListener(SearchgoodsListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestListener(Map requestData) {
        Log.i("INFO", "3" + requestData.toString());
        Message message;
        int ACCESS_DATA_STATE = (Integer) requestData.get("ACCESS_DATA_STATE");

        // States 1 and 2 bypass the JUDGEMETHOD checks, so even a reply with ERRORCODE 0000
        // becomes code 1.
        if (ACCESS_DATA_STATE != 1 && ACCESS_DATA_STATE != 2) {

            //msg can be any type,it is object
            if ("GETHOTSEARCH-GOODSINFOLIST".equals(requestData.get("JUDGEMETHOD"))) {

                // An ERRORCODE other than 0000 or 0001 sends no message, so the handler makes no
                // change.
                if (requestData.get("ERRORCODE").equals("0000")) {

                    message = activity.handler.obtainMessage();
                    message.what = 1003;
                    message.obj = requestData;
                    activity.handler.sendMessage(message);
                } else if (requestData.get("ERRORCODE").equals("0001")) {
                    message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = requestData;
                    activity.handler.sendMessage(message);
                }
            }

            //添加购物车
            if ("YIKAOLAMART-ADDCART".equals(requestData.get("JUDGEMETHOD"))) {

                if (requestData.get("ERRORCODE").equals("0000")) {
                    message = activity.handler.obtainMessage();
                    // Code numbers do not follow the order of the checks: add-to-cart is 1001
                    // while the goods list is 1003, matching the cases in SearchgoodsListHandler.
                    message.what = 1001;
                    message.obj = requestData;
                    activity.handler.sendMessage(message);

                } else if (requestData.get("ERRORCODE").equals("0001")) {
                    message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = requestData;
                    activity.handler.sendMessage(message);
                }
            }

            //获取购物车信息
            if ("YIKAOLAMART-CARTNUM".equals(requestData.get("JUDGEMETHOD"))) {

                if (requestData.get("ERRORCODE").equals("0000")) {
                    message = activity.handler.obtainMessage();
                    message.what = 1004;
                    message.obj = requestData;
                    activity.handler.sendMessage(message);

                } else if (requestData.get("ERRORCODE").equals("0001")) {
                    message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = requestData;
                    activity.handler.sendMessage(message);
                }
            }

        } else {
            message = activity.handler.obtainMessage();
            message.what = 1;
            message.obj = requestData;
            activity.handler.sendMessage(message);
        }
    }
}
