/*
 * Handles one reply for the second-level menu. ACCESS_DATA_STATE 1 or 2 sends 1004 to menu.handler
 * and shows a toast from the calling thread; any other state stores the whole reply as
 * menu.goodsMap and sends 1003.
 */
package com.renranor.ykl.mall;

import android.os.Looper;

import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

/**
* 数据请求回调接口实现.
 */
 class SecondLevelMenuCallback implements ServerDao.RequestListener {
    final SecondLevelClassificationMenu menu;
    SecondLevelMenuCallback(SecondLevelClassificationMenu menu) {
        this.menu = menu;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestListener(Map requestData) {
        int ACCESS_DATA_STATE = (Integer) requestData.get("ACCESS_DATA_STATE");
        if (ACCESS_DATA_STATE == 1) {
            menu.handler.sendEmptyMessage(1004);
            // A Toast needs a Looper on the current thread, so one is prepared here and then run
            // with Looper.loop.
            Looper.prepare();
            CommonUtil.showToast(menu.getActivity(), "网络异常，请重试");
            Looper.loop();

        } else if (ACCESS_DATA_STATE == 2) {
            menu.handler.sendEmptyMessage(1004);
            Looper.prepare();
            CommonUtil.showToast(menu.getActivity(), "网络未连接");
            Looper.loop();

        } else {
            menu.goodsMap = requestData;

            menu.handler.sendEmptyMessage(1003);
        }


    }

}
