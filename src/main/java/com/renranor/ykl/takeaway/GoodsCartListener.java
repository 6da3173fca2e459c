/*
 * Posts a handler message for each server reply to the goods fragment's requests, with its what
 * code chosen from ACCESS_DATA_STATE, JUDGEMETHOD and ERRORCODE. The whole reply map travels as
 * the message object, so the handler reads the same keys the server sent. The JUDGEMETHOD checks
 * are separate ifs on distinct strings, so at most one matches. A reply whose method matches none
 * of them posts nothing.
 */
package com.renranor.ykl.takeaway;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * Turns server replies for the goods fragment's cart count, store classification and cart list
 * requests into handler messages, so that the UI work runs on the handler's thread.
 */
class GoodsCartListener implements ServerDao.RequestListener {
    final GoodsFragment goodsFragment;

    GoodsCartListener(GoodsFragment goodsFragment) {
        this.goodsFragment = goodsFragment;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        // ACCESS_DATA_STATE values 1 and 2 skip the method checks entirely. Such a reply always
        // becomes the generic what=1 message, whatever request it answers.
        int state = (int) map.get("ACCESS_DATA_STATE");
        if (state == 1 || state == 2) {

            Message m = goodsFragment.handler.obtainMessage();
            m.what = 1;
            m.obj = map;
            goodsFragment.handler.sendMessage(m);


        } else {
            // Cart count: ERRORCODE "0000" becomes 1001. Any other code becomes the generic 1.
            if ("YIKAOLAMART-CARTNUM".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = goodsFragment.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = map;
                    goodsFragment.handler.sendMessage(message);
                } else {
                    Message message = goodsFragment.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    goodsFragment.handler.sendMessage(message);
                }
            }

            // Store classification: ERRORCODE "0000" becomes 1003. Any other code falls back to 1,
            // as the cart count does.
            if ("GET-STOREINFO-CLASSIFY".equals(map.get("JUDGEMETHOD"))) {
                if (map.get("ERRORCODE").equals("0000")) {
                    Message message = goodsFragment.handler.obtainMessage();
                    message.what = 1003;
                    message.obj = map;
                    goodsFragment.handler.sendMessage(message);
                } else {
                    Message message = goodsFragment.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    goodsFragment.handler.sendMessage(message);
                }
            }

            //获取购物车列表
            if ("SHOPPING-CART".equals(map.get("JUDGEMETHOD"))) {
                // A failed cart list request sends nothing, unlike the other two methods.
                if (map.get("ERRORCODE").equals("0000")) {
                    // 1005 carries the cart list reply.
                    Message message = goodsFragment.handler.obtainMessage();
                    message.what = 1005;
                    message.obj = map;
                    goodsFragment.handler.sendMessage(message);
                }
            }
        }
    }
}
