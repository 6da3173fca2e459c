/*
 * Applies server reply messages to HotGoodsActivity. What 1 shows the server's error text. What
 * 1001 fills the grid from SPECIALGOODSINFO together with index-aligned goodsIds, prices and
 * flags. What 1003 confirms an add-to-cart and sends the stored cartParams request. What 1005
 * shows the cart count and total.
 */
package com.renranor.ykl;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HotGoodsHandler extends Handler {
    final HotGoodsActivity activity;

    HotGoodsHandler(HotGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map params = (Map) msg.obj;
        switch (msg.what) {
            case 1:
                if (params != null) {
                    // Loading views are cleared only when a reply map is present.
                    activity.hideLoading();
                    activity.loadingDialog.dismiss();
                    String error = (String) params.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, error);
                }
                break;
            case 1001:
                // hideLoading runs even for a null map; the dialog is dismissed only when data
                // arrived.
                activity.hideLoading();
                if (params != null) {
                    activity.loadingDialog.dismiss();
                    activity.goodsList = (List) params.get("SPECIALGOODSINFO");
                    // All three lists are rebuilt per reply and filled in one loop, so entry i in
                    // each, and in the adapter list, describe the same goods.
                    activity.goodsIds = new ArrayList();
                    activity.prices = new ArrayList();
                    activity.flags = new ArrayList();
                    for (int i = 0; i < activity.goodsList.size(); i++) {
                        activity.goodsIds.add((String) ((Map) activity.goodsList.get(i)).get("m_goodsid"));
                        activity.prices.add((String) ((Map) activity.goodsList.get(i)).get("m_price"));
                        activity.flags.add((String) ((Map) activity.goodsList.get(i)).get("m_flag"));
                    }
                    activity.adapter.list = activity.goodsList;
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 1003:
                activity.hideLoading();
                CommonUtil.showShortToast("成功加入购物车");
                // cartParams must be built before any add-to-cart succeeds, since it is sent here
                // unchanged through serverDao to the activity's requestListener.
                activity.serverDao.ServerRequestCallback(activity.cartParams, activity.requestListener);
                break;
            case 1005:
                if (params != null) {
                    activity.loadingDialog.dismiss();
                    activity.numberView.setText((String) params.get("m_cartnum"));
                    // The yuan sign is prefixed, so "30" shows as "￥30".
                    activity.totalView.setText("￥" + (String) params.get("m_cartprice"));
                }
                break;
        }
    }
}
