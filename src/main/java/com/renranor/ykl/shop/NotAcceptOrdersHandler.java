/*
 * Handles, on the looper this handler was built on, the outcomes that the not-accepted-orders
 * request listener posts. For what 1 it shows the map's error description as a toast, then has the
 * fragment reload and finish its pull refresh. For what 1001 it shows the fragment's empty state.
 */
package com.renranor.ykl.shop;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class NotAcceptOrdersHandler extends Handler {
    private final NotAcceptOrdersFragment fragment;

    NotAcceptOrdersHandler(NotAcceptOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map map = (Map) msg.obj;

        switch (msg.what) {
            case 1:
                // Without a map, a what-1 message is ignored and the refresh is not completed.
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
