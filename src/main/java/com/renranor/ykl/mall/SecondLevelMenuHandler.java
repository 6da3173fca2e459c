/*
 * Applies second-level menu messages. Code 1 restores the view and toasts ERRORDESTRIPTION. 1001
 * loads a page of goods into the grid and rebuilds goodsFlags. 1003 confirms an add-to-cart and
 * posts a shopcartEventType on the default EventBus.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.entities.shopcartEventType;
import com.renranor.ykl.utils.CommonUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handler 实现类.
 */
 class SecondLevelMenuHandler extends Handler {
    final SecondLevelClassificationMenu menu;
    SecondLevelMenuHandler(SecondLevelClassificationMenu menu) {
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map map = (Map) msg.obj;
        switch (msg.what) {
            //返回网络请求错误原因
            case 1:

                // For code 1 nothing changes, not even the view, when no map came with the
                // message.
                if (map != null) {
                    menu.showOriginalView();
                    String errorMessage = (String) map.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errorMessage);
                }
                break;
            case 1001:
                // showOriginalView runs before the null check, so the view is restored even when
                // 1001 carries no map.
                menu.showOriginalView();
                if (map != null) {

                    // The page replaces, not appends to, the previous goods; goodsFlags holds each
                    // item's m_flag at the same index.
                    menu.pageGoods = (List<Map>) map.get("CLASSIFYGOODSINFO");

                    menu.gridAdapter.list = menu.pageGoods;
                    menu.gridAdapter.notifyDataSetChanged();

                     //将拿到的数据完全替换掉之前的数据
                    menu.goodsFlags = new ArrayList();
                    // A page with no entries leaves goodsFlags empty and the grid blank.
                    for (int i = 0; i < menu.pageGoods.size(); i++) {
                        menu.goodsFlags.add((String) ((Map) menu.pageGoods.get(i)).get("m_flag"));
                    }
                    System.out.println(menu.goodsFlags.toString());
                }
                break;
            // The posted event carries the fixed string "123", not a cart count.
            case 1003:
                //添加商品数量
                CommonUtil.showToast(menu.mallActivity, "成功加入购物车");
                //发送一个事件更新购物车的状态

                EventBus.getDefault().post(new shopcartEventType("123"));
                break;
        }
    }
}
