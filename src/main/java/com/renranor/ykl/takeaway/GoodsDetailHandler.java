/*
 * Runs on the handler's thread and applies the goods detail activity's server replies, which
 * GoodsDetailRequestListener posts as what codes. 1001 fills the detail views and the banner, 1
 * shows the server's error text, and 1003 confirms an add-to-cart.
 */
package com.renranor.ykl.takeaway;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.utils.ToastUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;
import java.util.Map;

class GoodsDetailHandler extends Handler {
    final ShopGoodsDetailActivity activity;

    GoodsDetailHandler(ShopGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The reply map rides in msg.obj. Only case 1001 checks it for null.
        Map map = (Map) msg.obj;

        switch (msg.what) {
            case 1001:
                if (map != null) {
                    // Only the first row of GOODSDTAILINFO is shown, so the list must hold at
                    // least one entry.
                    List<Map<String, String>> dataList = (List<Map<String, String>>)
                            map.get("GOODSDTAILINFO");
                    activity.nameView.setText(dataList.get(0).get("m_name"));
                    activity.sellCountView.setText(dataList.get(0).get("m_soldnum"));
                    activity.priceView.setText("\uffe5" + dataList.get(0).get("m_price"));
                    activity.originalPriceView.setText("\uffe5" + dataList.get(0).get("m_marketprice"));
                    // initBanner is called only after urlList has been given an entry.
                    activity.urlList.add("http://img4.imgtn.bdimg.com/it/u=277612238,812643770&fm=21&gp=0.jpg");
                    activity.initBanner();
                }
                break;
            case 1:
                // ERRORDESTRIPTION is spelled as the server key and must stay that way.
                ToastUtils.showToast(MyApplication.app, (String) map.get("ERRORDESTRIPTION"));
                break;
            case 1003:
                ToastUtils.showMessage("成功加入购物车");
                // Subscribers on the default EventBus receive an AnyEventType carrying "refresh".
                EventBus.getDefault().post(new AnyEventType("refresh"));
                break;
        }
    }
}
