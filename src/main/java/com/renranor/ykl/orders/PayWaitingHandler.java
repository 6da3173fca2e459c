/*
 * Updates PayWattingFragment from pay-waiting server results on the handler's thread. Code 1
 * dismisses progress, toasts the error and stops the refresh. Code 1001 loads ORDERINFO into the
 * adapter and rebuilds orderNoList. Code 1002 shows the empty message and clears the adapter. Code
 * 1003 reports a successful cancel and re-sends the fragment's stored list request.
 */
package com.renranor.ykl.orders;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

class PayWaitingHandler extends Handler {
    final PayWattingFragment fragment;

    PayWaitingHandler(PayWattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map resultData = (Map) msg.obj;
        String errMsg;

        switch (msg.what) {
            case 1:
                if (resultData != null) {
                    fragment.helper.dismiss();
                    errMsg = (String) resultData.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errMsg);
                    fragment.showOriginalView();
                    fragment.refreshListView.onRefreshComplete();
                }
                break;

            case 1001:
                // showOriginalView runs before the null check, so the view state switches even
                // when no map arrives.
                fragment.showOriginalView();
                if (resultData != null) {
                    // orderNoList holds order numbers parallel to orderList, so it can be indexed by
                    // row position for item clicks.
                    fragment.orderList = (ArrayList) resultData.get("ORDERINFO");
                    fragment.orderNoList = new ArrayList();
                    // Example: three ORDERINFO maps give an orderNoList with three order numbers
                    // at indexes 0 to 2.
                    for (int i = 0; i < fragment.orderList.size(); i++) {
                        Map order = (Map) fragment.orderList.get(i);
                        fragment.orderNoList.add((String) order.get("m_orderno"));
                    }
                    fragment.adapter.list = fragment.orderList;
                    fragment.adapter.notifyDataSetChanged();
                    fragment.refreshListView.onRefreshComplete();
                }
                break;
            case 1002:
                fragment.showOriginalView();
                fragment.refreshListView.onRefreshComplete();
                fragment.helper.dismiss();
                errMsg = (String) resultData.get("ERRORDESTRIPTION");
                fragment.showEmptyMessage(errMsg);
                fragment.adapter.list = null;
                fragment.adapter.notifyDataSetChanged();
                break;
            case 1003:
                fragment.helper.dismiss();
                CommonUtil.showLongToast("取消成功");
                // Re-sends the fragment's stored requestParams through its requestListener so the
                // data reloads after the cancel.
                fragment.serverDao.ServerRequestCallback(
                        fragment.requestParams, fragment.requestListener);
                break;
            default:
        }
    }
}
