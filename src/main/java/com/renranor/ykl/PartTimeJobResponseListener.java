/*
 * Maps server replies for the part-time job screen to handler messages. JUDGEMETHOD
 * SUBMITPARTTIME-GETJOB marks the job-list request and SUBMITPARTTIME-APPLY the application
 * submit. In either case, ACCESS_DATA_STATE 1 or 2, or ERRORCODE 0001, sends what=1, which
 * PartTimeJobHandler shows as a toast. ERRORCODE 0000 sends 1001 for the job list or 1003 for the
 * submit, and other codes send nothing. The full reply map rides in msg.obj.
 */
package com.renranor.ykl;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * 
 *  类说明  网络访问返回
 */
class PartTimeJobResponseListener implements ServerDao.RequestListener {

    final PartTimtJobActivity partTimeJobActivity;

    PartTimeJobResponseListener(PartTimtJobActivity partTimeJobActivity) {
        this.partTimeJobActivity = partTimeJobActivity;
    }

    @Override
    public void requestListener(Map map) {
        Log.i("INFO", "3" + map.toString());
        //请求职位说明返回
        if ("SUBMITPARTTIME-GETJOB".equals(map.get("JUDGEMETHOD"))) {
            // Unboxing needs an Integer under ACCESS_DATA_STATE; a missing key throws
            // NullPointerException.
            int access_state = (Integer) map.get("ACCESS_DATA_STATE");
            if (access_state == 1 || access_state == 2) {
                // sendMessage only queues the message, so the handler applies it later on its own
                // thread rather than inside this call.
                Message message = this.partTimeJobActivity.handler.obtainMessage();
                message.what = 1;
                message.obj = map;
                this.partTimeJobActivity.handler.sendMessage(message);
            } else {
                Object errorcode = map.get("ERRORCODE");
                // Example: state 0 with ERRORCODE 0000 reaches the handler as 1001, which fills
                // the job spinner.
                if (errorcode.equals("0000")) {
                    Message message = this.partTimeJobActivity.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = map;
                    this.partTimeJobActivity.handler.sendMessage(message);
                } else if (errorcode.equals("0001")) {
                    Message message = this.partTimeJobActivity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    this.partTimeJobActivity.handler.sendMessage(message);
                }
            }
        }
        //提交申请返回
        if ("SUBMITPARTTIME-APPLY".equals(map.get("JUDGEMETHOD"))) {
            // Same rules as the job-list branch; success here maps to 1003, after which the
            // handler finishes the activity.
            int access_state =  (Integer)map.get("ACCESS_DATA_STATE");
            if (access_state == 1 || access_state == 2) {
                Message message = this.partTimeJobActivity.handler.obtainMessage();
                message.what = 1;
                message.obj = map;
                this.partTimeJobActivity.handler.sendMessage(message);
            } else {
                Object errorcode = map.get("ERRORCODE");
                if (errorcode.equals("0000")) {
                    Message message = this.partTimeJobActivity.handler.obtainMessage();
                    message.what = 1003;
                    message.obj = map;
                    this.partTimeJobActivity.handler.sendMessage(message);
                } else if (errorcode.equals("0001")) {
                    Message message = this.partTimeJobActivity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = map;
                    this.partTimeJobActivity.handler.sendMessage(message);
                }
            }

        }
    }
}
