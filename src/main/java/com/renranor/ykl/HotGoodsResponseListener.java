/*
 * Receives server replies for the hot-goods screen and turns each into a Message on the activity's
 * handler, so the result is applied on that handler's thread. The reply's JUDGEMETHOD picks one of
 * three request kinds: goods list, add to cart, or cart count. For each kind, ACCESS_DATA_STATE 1
 * or 2, or ERRORCODE 0001, sends what=1 with the whole map. Otherwise ERRORCODE 0000 sends a
 * kind-specific code: 1001 for the list, 1003 for add cart and 1005 for cart count. Any other
 * error code, or an unmatched JUDGEMETHOD, sends nothing.
 */
package com.renranor.ykl;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * 
 *  类说明  网络访问监听器
 */

class HotGoodsResponseListener implements ServerDao.RequestListener {
    final HotGoodsActivity hotGoodsActivity;

    HotGoodsResponseListener(HotGoodsActivity hotGoodsActivity) {
        this.hotGoodsActivity = hotGoodsActivity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        // 请求商品列表返回
        if ("YIKAOLAMART-SPECAILPRICE".equals(map.get("JUDGEMETHOD"))) {
            // The cast unboxes, so the map must hold an Integer under ACCESS_DATA_STATE; a missing
            // value throws NullPointerException.
            int access_state = (Integer) map.get("ACCESS_DATA_STATE");
            if (access_state == 1 || access_state == 2) {
                // obtainMessage takes a pooled Message already targeted at this handler; code 1 is
                // the same one sent for error code 0001.
                Message message = this.hotGoodsActivity.handler.obtainMessage();
                message.what = 1;
                message.obj = map;
                this.hotGoodsActivity.handler.sendMessage(message);
            } else {
                Object errorcode = map.get("ERRORCODE");
                // equals is called on the map's value, so ERRORCODE must be present whenever the
                // state is neither 1 nor 2. For example, state 0 with ERRORCODE 0000 yields
                // what=1001.
                if (errorcode.equals("0000")) {
                    Message message = this.hotGoodsActivity.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = map;
                    this.hotGoodsActivity.handler.sendMessage(message);
                } else if (errorcode.equals("0001")) {
                    Message message = this.hotGoodsActivity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    this.hotGoodsActivity.handler.sendMessage(message);
                }
            }
        }
        // 添加到购物车
        if ("YIKAOLAMART-ADDCART".equals(map.get("JUDGEMETHOD"))) {
            // Same state and error-code rules as the goods-list branch; only the success code
            // differs.
            int access_state = (Integer) map.get("ACCESS_DATA_STATE");
            if (access_state == 1 || access_state == 2) {
                Message message = this.hotGoodsActivity.handler.obtainMessage();
                message.what = 1;
                message.obj = map;
                this.hotGoodsActivity.handler.sendMessage(message);
            } else {
                Object errorcode = map.get("ERRORCODE");
                if (errorcode.equals("0000")) {
                    Message message = this.hotGoodsActivity.handler.obtainMessage();
                    // 1003 marks a successful add to cart, with the reply map in msg.obj.
                    message.what = 1003;
                    message.obj = map;
                    this.hotGoodsActivity.handler.sendMessage(message);
                } else if (errorcode.equals("0001")) {
                    Message message = this.hotGoodsActivity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    this.hotGoodsActivity.handler.sendMessage(message);
                }
            }

        }
        // 购物车数量刷新返回
        if ("YIKAOLAMART-CARTNUM".equals(map.get("JUDGEMETHOD"))) {
            // The three checks are separate ifs, but a reply carries one JUDGEMETHOD, so at most
            // one branch runs.
            int access_state = (Integer) map.get("ACCESS_DATA_STATE");
            if (access_state == 1 || access_state == 2) {
                Message message = this.hotGoodsActivity.handler.obtainMessage();
                message.what = 1;
                message.obj = map;
                this.hotGoodsActivity.handler.sendMessage(message);
            } else {
                Object errorcode = map.get("ERRORCODE");
                if (errorcode.equals("0000")) {
                    Message message = this.hotGoodsActivity.handler.obtainMessage();
                    // 1005 carries the cart-count reply; the handler reads the count from the map
                    // in msg.obj.
                    message.what = 1005;
                    message.obj = map;
                    this.hotGoodsActivity.handler.sendMessage(message);
                } else if (errorcode.equals("0001")) {
                    Message message = this.hotGoodsActivity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    this.hotGoodsActivity.handler.sendMessage(message);
                }
            }

        }
    }
}
