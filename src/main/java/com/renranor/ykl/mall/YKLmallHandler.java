/*
 * Applies mall-home server outcomes to YKLmallActivity on its message queue. Message 1 shows the
 * server's error description and calls showContent. Message 1001 stores the YIKAOLAMARTCLASSIFY
 * list and builds the menu, and 1003 shows the cart count and price.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.List;
import java.util.Map;

class YKLmallHandler extends Handler {
    final YKLmallActivity activity;

    YKLmallHandler(YKLmallActivity yKLmallActivity) {
        activity = yKLmallActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj is the result map from YKLmallRequestListener, and every case reads it only after a
        // null check.
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        switch (msg.what) {
        case 1:
            if (result != null) {
                String errorMessage =  (String) result
                        .get("ERRORDESTRIPTION");
                CommonUtil.showToast(MyApplication.app, errorMessage);
                activity.showContent();
            }
            break;
        case 1001:
            activity.showOriginalView();
            if (result != null){
                activity.classifyList = (List<Map<String,Object>>) result.get("YIKAOLAMARTCLASSIFY");
                activity.buildMenu();
            }
            break;
        case 1003:
            activity.showOriginalView();
            if (result != null){
                activity.numberTv.setText((String) result.get("m_cartnum"));
                // The price is shown after a ￥ sign, exactly as the server's m_cartprice string.
                activity.totalTv.setText("￥"+(String) result.get("m_cartprice"));
            }
            
            break;
        default:
            break;
        }

    }

}
