/*
 * Applies shop menu server replies on the handler's thread. Code 1001 replaces the goods list and
 * rebuilds goodsIds so list positions map to goods ids. Code 1 toasts the server's error text, and
 * 1003 confirms an add-to-cart and posts an event.
 */
package com.renranor.ykl.takeaway;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.utils.ToastUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

class ShopMenuHandler extends Handler {
    final ShopSecondLevelClassificationMenu menu;

    ShopMenuHandler(ShopSecondLevelClassificationMenu menu) {
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map map = (Map) msg.obj;

        switch (msg.what) {
            case 1001:
                // The original view is restored before the null check, so it happens even for an
                // empty reply.
                menu.showOriginalView();
                if (map != null) {
                    menu.dataList = (ArrayList<Map<String, String>>) map.get("STOREGOODSINFO");
                    // goodsIds gets a fresh list on every reply, so the ids from an earlier load
                    // never mix with the new rows.
                    menu.goodsIds = new ArrayList<String>();
                    // goodsIds mirrors dataList by index. The item click listener relies on this
                    // to map a position to a goods id.
                    for (int i = 0; i < menu.dataList.size(); i++) {
                        menu.goodsIds.add(menu.dataList.get(i).get("m_goodsid"));
                    }
                    // The adapter gets the same list object as dataList, so the two cannot drift
                    // apart.
                    menu.adapter.list = menu.dataList;
                    menu.adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                ToastUtils.showToast(MyApplication.app, (String) map.get("ERRORDESTRIPTION"));
                break;
            case 1003:
                ToastUtils.showMessage("成功加入购物车");
                // The event carries "123", not the "refresh" that the goods detail screen posts.
                EventBus.getDefault().post(new AnyEventType("123"));
                break;
        }
    }
}
