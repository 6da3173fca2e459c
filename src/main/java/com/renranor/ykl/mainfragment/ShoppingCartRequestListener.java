/*
 * Turns each server reply map into a Message for the fragment's handler, choosing the code from
 * ACCESS_DATA_STATE, JUDGEMETHOD and ERRORCODE. Access states 1 and 2 send code 1; otherwise a
 * cart-list reply maps "0000" to 1001 and "0001" to 1006, while delete, modify and cart-count
 * replies map "0000" to 1003, 1005 and 1007 and "0001" to code 1. Routing through the handler runs
 * the UI work in ShoppingCartHandler on the handler's thread.
 */
package com.renranor.ykl.mainfragment;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class ShoppingCartRequestListener implements ServerDao.RequestListener {
    final ShoppingCartFragment shoppingCartFragment;

    ShoppingCartRequestListener(ShoppingCartFragment shoppingCartFragment) {
        this.shoppingCartFragment = shoppingCartFragment;
    }

    @Override
    public void requestListener(Map map) {
        // A missing ACCESS_DATA_STATE makes the unboxing throw NullPointerException.
        int state = ((Integer) map.get("ACCESS_DATA_STATE")).intValue();
        Log.i("INFO", "3" + map.toString());
        // Access states 1 and 2 are reported to the handler as errors
        if (state == 1 || state == 2) {
            Message msg = this.shoppingCartFragment.handler.obtainMessage();
            msg.what = 1;
            msg.obj = map;
            this.shoppingCartFragment.handler.sendMessage(msg);
            return;
        }
        // One reply carries one JUDGEMETHOD, so at most one of these blocks sends a message.
        if ("SHOPPING-CART".equals(map.get("JUDGEMETHOD"))) {
            // ERRORCODE is read only once a method matches; codes other than "0000" and "0001"
            // send no message.
            if (map.get("ERRORCODE").equals("0000")) {
                Message msg = this.shoppingCartFragment.handler.obtainMessage();
                msg.what = 1001;
                msg.obj = map;
                this.shoppingCartFragment.handler.sendMessage(msg);
            } else if (map.get("ERRORCODE").equals("0001")) {
                // An empty cart goes to 1006 rather than 1, so it shows an empty view instead of a
                // toast.
                Message msg = this.shoppingCartFragment.handler.obtainMessage();
                msg.what = 1006;
                msg.obj = map;
                this.shoppingCartFragment.handler.sendMessage(msg);
            }
        }
        if ("DELETE-SHOPPING-CART".equals(map.get("JUDGEMETHOD"))) {
            if (map.get("ERRORCODE").equals("0000")) {
                Message msg = this.shoppingCartFragment.handler.obtainMessage();
                msg.what = 1003;
                msg.obj = map;
                this.shoppingCartFragment.handler.sendMessage(msg);
            } else if (map.get("ERRORCODE").equals("0001")) {
                // Failed deletes, quantity changes and count lookups all reuse code 1, which
                // toasts ERRORDESTRIPTION.
                Message msg = this.shoppingCartFragment.handler.obtainMessage();
                msg.what = 1;
                msg.obj = map;
                this.shoppingCartFragment.handler.sendMessage(msg);
            }
        }
        if ("MODIFY-SHOPPING-CART".equals(map.get("JUDGEMETHOD"))) {
            if (map.get("ERRORCODE").equals("0000")) {
                Message msg = this.shoppingCartFragment.handler.obtainMessage();
                msg.what = 1005;
                msg.obj = map;
                this.shoppingCartFragment.handler.sendMessage(msg);
            } else if (map.get("ERRORCODE").equals("0001")) {
                Message msg = this.shoppingCartFragment.handler.obtainMessage();
                msg.what = 1;
                msg.obj = map;
                this.shoppingCartFragment.handler.sendMessage(msg);
            }
        }
        if ("YIKAOLAMART-CARTNUM".equals(map.get("JUDGEMETHOD"))) {
            if (map.get("ERRORCODE").equals("0000")) {
                Message msg = this.shoppingCartFragment.handler.obtainMessage();
                msg.what = 1007;
                msg.obj = map;
                this.shoppingCartFragment.handler.sendMessage(msg);
            } else if (map.get("ERRORCODE").equals("0001")) {
                Message msg = this.shoppingCartFragment.handler.obtainMessage();
                msg.what = 1;
                msg.obj = map;
                this.shoppingCartFragment.handler.sendMessage(msg);
            }
        }
    }
}
