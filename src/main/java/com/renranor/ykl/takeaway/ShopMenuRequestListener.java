/*
 * Posts shop menu server replies to the menu's handler, keyed by JUDGEMETHOD and ERRORCODE. A
 * successful goods list reply becomes 1001 and a successful add-to-cart becomes 1003. A failed
 * reply becomes 1, as does ACCESS_DATA_STATE 1 or 2. ShopMenuHandler switches on these same codes.
 */
package com.renranor.ykl.takeaway;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class ShopMenuRequestListener implements ServerDao.RequestListener {
    final ShopSecondLevelClassificationMenu menu;

    ShopMenuRequestListener(ShopSecondLevelClassificationMenu menu) {
        this.menu = menu;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        int state = (int) map.get("ACCESS_DATA_STATE");
        // States 1 and 2 bypass the method checks and always post 1.
        if (state == 1 || state == 2) {
            Message m = menu.handler.obtainMessage();
            m.what = 1;
            m.obj = map;
            menu.handler.sendMessage(m);
        } else {

            // Goods list: ERRORCODE "0000" becomes 1001, which rebuilds dataList and goodsIds. Any
            // other code becomes 1.
            if ("GET-STOREINFO-GOODSINFO".equals(map
                    .get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals(
                        "0000")) {
                    Message message = menu.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = map;
                    menu.handler.sendMessage(message);
                } else {
                    Message message = menu.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    menu.handler.sendMessage(message);
                }
            }
            //加入购物车
            if ("YIKAOLAMART-ADDCART".equals(map.get("JUDGEMETHOD"))) {
                // Add-to-cart replies come from the add-cart button listener's request. Success
                // becomes 1003 and failure becomes 1.
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = menu.handler.obtainMessage();
                    message.what = 1003;
                    message.obj = map;
                    menu.handler.sendMessage(message);
                } else {
                    Message message = menu.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    menu.handler.sendMessage(message);
                }
            }
        }
    }
}
