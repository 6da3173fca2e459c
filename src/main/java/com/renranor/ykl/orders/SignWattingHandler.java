/*
 * Runs on the handler's thread and applies the messages posted by SignWattingRequestListener to
 * the sign-waiting fragment. Code 1 shows the error text, 1001 loads the order list and rebuilds
 * orderNoList, and 1002 shows the empty message. Code 1003 reloads the list and opens the success
 * screen. Any other what value does nothing.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.mall.SubmitSuccessActivity;
import com.renranor.ykl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

class SignWattingHandler extends Handler {
    final SignWattingFragment fragment;

    SignWattingHandler(SignWattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Map result = (Map)message.obj;
        switch(message.what) {
            case 1:
                // A null result skips everything, so the progress stays on screen and the refresh
                // does not finish.
                if(result != null) {
                    String errorText = (String)result.get("ERRORDESTRIPTION");
                    ToastUtils.showToast(MyApplication.app, errorText);
                    this.fragment.showOriginalView();
                    this.fragment.pullListView.onRefreshComplete();
                    this.fragment.progressHelper.dismiss();
                }
                break;
            case 1001:
                this.fragment.showOriginalView();
                if(result != null) {
                    // A missing ORDERINFO makes orderList null, and size() below then throws.
                    this.fragment.orderList = (ArrayList)result.get("ORDERINFO");
                    this.fragment.orderNoList = new ArrayList();

                    // orderNoList is rebuilt in the same order as orderList, so index i in one
                    // matches index i in the other. The item-click handler relies on this.
                    for(int i = 0; i < this.fragment.orderList.size(); ++i) {
                        this.fragment.orderNoList.add((String)((Map)this.fragment.orderList.get(i)).get("m_orderno"));
                    }

                    this.fragment.listAdapter.list = this.fragment.orderList;
                    this.fragment.listAdapter.notifyDataSetChanged();
                    this.fragment.pullListView.onRefreshComplete();
                }
                // The 1001 case never dismisses the progress helper.
                break;
            case 1002:
                this.fragment.showOriginalView();
                this.fragment.pullListView.onRefreshComplete();
                this.fragment.progressHelper.dismiss();
                // result is used without a null check here, unlike in cases 1 and 1001.
                String emptyText = (String)result.get("ERRORDESTRIPTION");
                this.fragment.showEmptyMessage(emptyText);
                // Setting list to null clears the rows, so stale orders are not shown under the
                // empty message.
                this.fragment.listAdapter.list = null;
                this.fragment.listAdapter.notifyDataSetChanged();
                break;
            case 1003:
                this.fragment.progressHelper.dismiss();
                ToastUtils.showMessage("确认收货成功");
                // The same requestParams are sent again to reload the list after a successful
                // update. The reply returns to the listener as a USER-ORDER-INFO reply.
                this.fragment.serverDao.ServerRequestCallback(this.fragment.requestParams, this.fragment.requestListener);
                Intent intent = new Intent(this.fragment.getActivity(), SubmitSuccessActivity.class);
                intent.putExtra("orderNo", this.fragment.selectedOrderNo);
                intent.putExtra("flag", 1);
                this.fragment.startActivity(intent);
                break;
        }

    }
}
