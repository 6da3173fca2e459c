/*
 * Handles, on the looper this handler was built on, the results that the history-orders request
 * listener posts. A message with what 1 carries the response map: its error description is shown
 * as a toast, then the fragment reloads and ends its pull refresh. A message with what 1001
 * switches the fragment to its empty state.
 */
package com.renranor.ykl.shop;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class HistoryOrdersHandler extends Handler {

    private final HistoryOrdersFragment fragment;

    HistoryOrdersHandler(HistoryOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Map map = (Map) msg.obj;

        switch (msg.what) {
            case 1:
                // A what-1 message without a map does nothing, so the list's refresh indicator
                // stays up.
                if (map != null) {
                    String errorText = (String) map
                            .get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errorText);

                    fragment.loadData();
                    fragment.listView.onRefreshComplete();
                }
                break;

            case 1001: {
                fragment.showEmpty();
            }
            break;
        }
    }
}
