/*
 * Handles two codes. 1001 replaces activity.feedbacks with the ADVICEBACK list and points the
 * adapter at it; 1 shows ERRORDESTRIPTION as a toast. Both end the pull-to-refresh first and skip
 * all of it when the message has no map, and other codes are ignored.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.List;
import java.util.Map;

/**
 * Runs on the thread of its looper and fills the feedback list from messages built by
 * MyFeedbackRequestListener.
 */
class MyFeedbackHandler extends Handler {

    final MyFeedbackActivity activity;

    MyFeedbackHandler(MyFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map map = (Map) msg.obj;
        switch (msg.what) {
            case 1001://请求成功
                if (map != null) {
                    activity.listView.onRefreshComplete();
                    activity.feedbacks =  (List) map.get("ADVICEBACK");
                    // The adapter and the activity share one list object, and notifyDataSetChanged
                    // then redraws the rows from it.
                    activity.adapter.list = activity.feedbacks;
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 1://返回结果异常
                if (map != null) {
                    activity.listView.onRefreshComplete();
                    String error = (String) map.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, error);
                }
                break;
        }
    }
}
