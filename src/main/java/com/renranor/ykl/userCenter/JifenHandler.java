/*
 * Updates MyJifenActivity from reply maps on the handler's thread. what 1 shows the server's
 * ERRORDESTRIPTION as a toast, restores the content view and ends the pull-to-refresh, and does
 * nothing when there is no map. what 1001 always calls showOriginalView; if a map is present, it
 * puts MYSCOREALL into the points text and MYSCORERECORDLIST into the adapter, then ends the
 * refresh.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.List;
import java.util.Map;

class JifenHandler extends Handler {

    final MyJifenActivity activity;

    JifenHandler(MyJifenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map map = (Map) msg.obj;
        switch (msg.what) {
            case 1:
                if (map != null) {
                    String error = (String) map.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, error);
                    activity.showContent();
                    activity.listView.onRefreshComplete();
                }
                break;
            case 1001:
                activity.showOriginalView();
                if (map != null) {
                    String pointsall = (String) map.get("MYSCOREALL");
                    activity.pointsText.setText(pointsall);
                    activity.items = (List) map
                            .get("MYSCORERECORDLIST");
                    // The adapter and activity.items share one list object, so
                    // notifyDataSetChanged redraws the rows from the new records.
                    activity.adapter.list = activity.items;
                    // 刷新adapter
                    activity.adapter.notifyDataSetChanged();
                    activity.listView.onRefreshComplete();
                    break;
                }
        }
    }
}
