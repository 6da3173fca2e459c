/*
 * Applies DiscountRequestListener's messages to DiscountActivity. What 1 shows the server's error
 * description. What 1001 loads the header picture and the promotion goods grid. What 1003 only
 * shows a long success toast, without asking for cart totals as the goods handler does.
 */
package com.renranor.ykl;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DiscountHandler extends Handler {
    final DiscountActivity activity;

    DiscountHandler(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map params = (Map) msg.obj;
        switch (msg.what) {
            case 1:
                if (params != null) {
                    // The dialog is dismissed and the toast shown only when the message carries a
                    // reply map.
                    activity.progressDialog.dismiss();
                    String error = (String) params.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, error);
                }
                break;
            case 1001:
                if (params != null) {
                    activity.progressDialog.dismiss();
                    // Both lists are rebuilt in step with goodsList so a grid position maps to
                    // the same goods ID and price.
                    activity.goodsIds = new ArrayList();
                    activity.prices = new ArrayList();
                    // The HEADPICLIST value is taken as one image address string and shown in
                    // topPic through XUtilsHolder's BitmapUtils.
                    XUtilsHolder.getBitmapUtils(activity).display(activity.topPic, (String) params.get("HEADPICLIST"));
                    // This reply lists goods under GOODSINFO, not the SPECIALGOODSINFO key the
                    // goods handler reads.
                    activity.goodsList = (List) params.get("GOODSINFO");
                    for (int i = 0; i < activity.goodsList.size(); i++) {
                        activity.goodsIds.add((String) ((Map) activity.goodsList.get(i)).get("m_goodsid"));
                        activity.prices.add((String) ((Map) activity.goodsList.get(i)).get("m_price"));
                    }
                    activity.adapter.list = activity.goodsList;
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 1003:
                // The reply map is not read and the progress dialog is left as it is.
                CommonUtil.showLongToast("成功加入购物车");
                break;
        }
    }
}
