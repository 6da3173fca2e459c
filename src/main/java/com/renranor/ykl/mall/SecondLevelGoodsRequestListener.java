/*
 * Forwards replies for the second-level category menu to menu.handler. On ERRORCODE 0000 a
 * goods-info request (YIKAOLAMART-GOODSINFO) becomes code 1001 and an add-to-cart becomes 1003.
 * ERRORCODE 0001, or ACCESS_DATA_STATE 1 or 2, becomes code 1 carrying the reply map.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * 数据请求回调接口实现.
 */
 class SecondLevelGoodsRequestListener implements ServerDao.RequestListener {
    final SecondLevelClassificationMenu menu;
    SecondLevelGoodsRequestListener(SecondLevelClassificationMenu menu) {
        this.menu = menu;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestListener(Map requestData) {
        Log.i("INFO", "3" + requestData.toString());
        Message message;
        int ACCESS_DATA_STATE = (Integer) requestData.get("ACCESS_DATA_STATE");

        // States 1 and 2 bypass the JUDGEMETHOD checks, so the reply goes to code 1 whatever it
        // contains.
        if (ACCESS_DATA_STATE != 1 && ACCESS_DATA_STATE != 2) {

            //msg can be any type,it is object
            if ("YIKAOLAMART-GOODSINFO".equals(requestData.get("JUDGEMETHOD"))) {

                if (requestData.get("ERRORCODE").equals("0000")) {

                    message = menu.handler.obtainMessage();
                    message.what = 1001;
                    // With 1001 the handler replaces the grid with CLASSIFYGOODSINFO and rebuilds
                    // goodsFlags.
                    message.obj = requestData;
                    menu.handler.sendMessage(message);
                } else if (requestData.get("ERRORCODE").equals("0001")) {
                    message = menu.handler.obtainMessage();
                    message.what = 1;
                    message.obj = requestData;
                    menu.handler.sendMessage(message);
                }
            }
            // A reply whose JUDGEMETHOD matches neither name, or whose ERRORCODE is neither 0000
            // nor 0001, sends no message.
            if ("YIKAOLAMART-ADDCART".equals(requestData.get("JUDGEMETHOD"))) {
                if (requestData.get("ERRORCODE").equals("0000")) {

                    message = menu.handler.obtainMessage();
                    // With 1003 the handler shows the cart toast and posts the cart event.
                    message.what = 1003;
                    message.obj = requestData;
                    menu.handler.sendMessage(message);
                } else if (requestData.get("ERRORCODE").equals("0001")) {
                    message = menu.handler.obtainMessage();
                    message.what = 1;
                    message.obj = requestData;
                    menu.handler.sendMessage(message);
                }
            }

        } else {
            message = menu.handler.obtainMessage();
            message.what = 1;
            message.obj = requestData;
            menu.handler.sendMessage(message);
        }
    }
}
