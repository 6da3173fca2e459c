/*
 * Applies order-state server results to OrderStateFragment on the handler's thread. Code 1 stops
 * the pull-to-refresh and toasts ERRORDESTRIPTION. Code 1001 fills the phone, goods count,
 * picture, order number, state label and state-record list. Code 1003 replaces the phone text with
 * the first service phone entry. A null obj is ignored, and other codes do nothing.
 */
package com.renranor.ykl.orders;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.List;
import java.util.Map;

class OrderStateHandler extends Handler {
    final OrderStateFragment fragment;

    OrderStateHandler(OrderStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map resultData = (Map) msg.obj;
        String errMsg;
        List servicePhoneList;
        switch (msg.what) {
            case 1:
                if (resultData != null) {
                    fragment.showContent();
                    // onRefreshComplete runs on both the error and success paths, so the refresh
                    // indicator stops whatever the result.
                    fragment.refreshListView.onRefreshComplete();
                    errMsg = (String) resultData.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errMsg);
                }
                break;

            case 1001:
                if (resultData != null) {
                    fragment.showOriginalView();
                    fragment.refreshListView.onRefreshComplete();
                    String phone = (String) resultData.get("m_phone");
                    String goodsCount = (String) resultData.get("m_size");
                    //商品包含多少件
                    fragment.phoneView.setText(phone);
                    fragment.goodsCountView.setText(goodsCount + "件商品");

                    String pictureAddr = (String) resultData.get("m_picture");
                    // The picture address from the response is loaded into goodsPicView by the
                    // xUtils bitmap helper.
                    XUtilsHolder.getBitmapUtils(fragment.getActivity()).display(fragment.goodsPicView, pictureAddr);

                    String orderState = (String) resultData.get("m_state");

                    // The order number shown comes from the fragment's own field, not from the
                    // response.
                    fragment.orderNoView.setText(fragment.orderNo);

                    // States "0" to "5" each set a label; any other value leaves the previous
                    // label in place, and a missing m_state throws on equals.
                    if (orderState.equals("0")) {
                        fragment.stateView.setText("待付款");
                    }

                    if (orderState.equals("1")) {
                        fragment.stateView.setText("待发货");
                    }

                    if (orderState.equals("2")) {
                        fragment.stateView.setText("待收货");
                    }

                    if (orderState.equals("3")) {
                        fragment.stateView.setText("待评价");
                    }

                    if (orderState.equals("4")) {
                        fragment.stateView.setText("已取消");
                    }

                    if (orderState.equals("5")) {
                        fragment.stateView.setText("已完成");
                    }
                    fragment.stateRecords = (List) resultData.get("ORDERSTATERECORD");
                    // The adapter shares the fragment's list reference, so the redraw uses the new
                    // ORDERSTATERECORD rows.
                    fragment.adapter.list = fragment.stateRecords;
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 1003:
                if (resultData != null) {
                    servicePhoneList = (List) resultData.get("SERVICEPHONE");
                    // Only the first SERVICEPHONE entry is used; an empty list throws
                    // IndexOutOfBoundsException.
                    Map map = (Map) servicePhoneList.get(0);
                    String phoneNum = (String) map.get("m_phone");
                    fragment.phoneView.setText(phoneNum);
                }
                break;
            default:
        }

    }
}
