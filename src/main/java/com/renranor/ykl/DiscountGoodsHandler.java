/*
 * Applies server replies that DiscountGoodsRequestListener posts as Messages to
 * DiscountGoodsActivity. msg.what picks the action and msg.obj carries the reply map. What 1 shows
 * the server's error text and 1001 loads the special-price goods into the grid. What 1003 confirms
 * an add-to-cart and requests the cart totals, and 1005 shows the cart count and total.
 */
package com.renranor.ykl;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DiscountGoodsHandler extends Handler {
    final DiscountGoodsActivity activity;

    DiscountGoodsHandler(DiscountGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map params = (Map) msg.obj;
        switch (msg.what) {
            case 1:
                if (params != null) {
                    // Loading views are cleared only when a reply map is present; a 1 message with
                    // a null obj changes nothing.
                    activity.hideLoading();
                    activity.progressDialog.dismiss();
                    String error = (String) params.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, error);
                }
                break;
            case 1001:
                // hideLoading runs even with a null map, but the progress dialog is only dismissed
                // when data came back.
                activity.hideLoading();
                if (params != null) {
                    activity.progressDialog.dismiss();
                    // SPECIALGOODSINFO must be a list of maps; the loop below calls size() on it
                    // directly.
                    activity.goodsList = (List) params.get("SPECIALGOODSINFO");
                    // Item clicks read goodsIds.
                    activity.goodsIds = new ArrayList();
                    // flags and goodsIds are filled in one loop, so index i names the same goods
                    // in both lists and in the adapter's list. For example, grid position 2 reads
                    // goodsIds.get(2).
                    activity.flags = new ArrayList();
                    for (int i = 0; i < activity.goodsList.size(); i++) {
                        activity.flags.add((String) ((Map) activity.goodsList.get(i)).get("m_flag"));
                        activity.goodsIds.add((String) ((Map) activity.goodsList.get(i)).get("m_goodsid"));
                    }
                    // The adapter gets the same list object, and notifyDataSetChanged makes the
                    // grid redraw from it.
                    activity.adapter.list = activity.goodsList;
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 1003:
                activity.hideLoading();
                // The progress dialog is left open here; the 1005 branch dismisses it once the
                // cart totals arrive.
                CommonUtil.showShortToast("成功加入购物车");
                // After a successful add, refreshes the cart count and total with cartParams,
                // giving a 1005 reply.
                activity.serverDao.ServerRequestCallback(activity.cartParams, activity.requestListener);
                break;
            case 1005:
                if (params != null) {
                    activity.progressDialog.dismiss();
                    activity.numberView.setText((String) params.get("m_cartnum"));
                    // The total is prefixed with the yuan sign, so an m_cartprice of "12.5" shows
                    // as "￥12.5".
                    activity.totalView.setText("￥" + (String) params.get("m_cartprice"));
                }
                break;
        }
    }
}
