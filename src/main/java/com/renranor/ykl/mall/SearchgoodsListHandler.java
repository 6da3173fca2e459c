/*
 * Applies server replies to the goods search-result screen. Code 1003 loads the GOODSINFO list
 * into the grid, 1001 confirms an add-to-cart and requests the cart summary, 1004 shows that
 * summary's count and price, and 1 shows the error text in messageView.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renranor.ykl.utils.CommonUtil;

import java.util.List;
import java.util.Map;

class SearchgoodsListHandler extends Handler {
    final SearchgoodsListActivity activity;

    SearchgoodsListHandler(SearchgoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map map = (Map) msg.obj;
        switch (msg.what) {
            //返回网络请求错误原因
            case 1:

                // For code 1 the progress dialog stays open if no map came with the message.
                if (map != null) {
                    activity.progress.dismiss();
                    activity.messageView.setVisibility(View.VISIBLE);
                    String errorMessage = (String) map.get("ERRORDESTRIPTION");
                    activity.messageView.setText(errorMessage);
                }
                break;

            //加入购物车成功
            case 1001:
                activity.messageView.setVisibility(View.GONE);
                CommonUtil.showToast(activity, "成功加入购物车");

                // Reuses activity.cartParams; the reply returns through requestListener as 1004,
                // so the totals refresh after each add.
                activity.serverDao.ServerRequestCallback(activity.cartParams, activity.requestListener);//获取购物车信息

                break;
            case 1003:
                if (map != null) {
                    activity.progress.dismiss();
                    activity.messageView.setVisibility(View.GONE);
                    activity.goodsList = (List<Map>) map.get("GOODSINFO");
                    System.out.println(activity.goodsList.toString());
                    // The adapter is pointed at the new list, replacing any previous results,
                    // before notifyDataSetChanged redraws the grid.
                    activity.gridAdapter.list = activity.goodsList;
                    activity.gridAdapter.notifyDataSetChanged();
                }
                break;

            case 1004:
                if (map != null) {
                    activity.progress.dismiss();
                    activity.numberView.setText((String) map.get("m_cartnum"));
                    // m_cartprice is shown as received after a ￥ sign, with no number formatting.
                    activity.totalView.setText("￥" + (String) map.get("m_cartprice"));
                }
        }

    }


}
