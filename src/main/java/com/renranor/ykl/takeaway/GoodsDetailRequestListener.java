/*
 * Posts the goods detail activity's server replies to its handler as what codes. The detail
 * request becomes 1001 on success, add-to-cart becomes 1003, and any failure becomes 1.
 * GoodsDetailHandler reads these same codes, so a change here must be made there as well.
 */
package com.renranor.ykl.takeaway;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class GoodsDetailRequestListener implements ServerDao.RequestListener {
    final ShopGoodsDetailActivity activity;

    GoodsDetailRequestListener(ShopGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        // The cast assumes ACCESS_DATA_STATE holds an Integer. States 1 and 2 are reported as
        // errors without looking at JUDGEMETHOD.
        int state = (int) map.get("ACCESS_DATA_STATE");
        if (state == 1 || state == 2) {
            Message m = activity.handler.obtainMessage();
            m.what = 1;
            m.obj = map;
            activity.handler.sendMessage(m);

        } else {
            // Goods detail reply: ERRORCODE "0000" becomes 1001, where the views are filled. Any
            // other code becomes 1, which shows the ERRORDESTRIPTION text.
            if ("YIKAOLAMART-GOODSDETAILINFO".equals(map
                    .get("JUDGEMETHOD"))) {

                if (map.get("ERRORCODE").equals(
                        "0000")) {

                    Message message = activity.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                } else {

                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                }
            }

            // Add-to-cart reply: success becomes 1003 and failure becomes 1. A method other than
            // these two posts nothing.
            if ("YIKAOLAMART-ADDCART".equals(map
                    .get("JUDGEMETHOD"))) {

                if (map.get("ERRORCODE").equals(
                        "0000")) {

                    Message message = activity.handler.obtainMessage();
                    message.what = 1003;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                } else {

                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    activity.handler.sendMessage(message);
                }
            }
        }
    }
}
