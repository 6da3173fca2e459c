/*
 * Applies the part-time job screen's server results on the handler's thread.
 * PartTimeJobResponseListener sends them as codes 1001, 1 and 1003. Code 1001 rebuilds the job
 * name and id lists from PARTTIMEJOB and shows them in the spinner. Code 1 closes the loading
 * dialog and toasts the server's ERRORDESTRIPTION. Code 1003 toasts success and closes the screen.
 * Each case skips its work when msg.obj is null.
 */
package com.renranor.ykl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 *  类说明  消息处理
 */
class PartTimeJobHandler extends Handler {
    final PartTimtJobActivity partTimeJobActivity;

    PartTimeJobHandler(PartTimtJobActivity partTimeJobActivity) {
        this.partTimeJobActivity = partTimeJobActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map data = (Map) msg.obj;
        switch (msg.what) {
        case 1001:
            if (data != null) {
                // jobNames and jobIds are filled in the same loop, so index i in jobs, jobNames
                // and jobIds always refers to the same job.
                this.partTimeJobActivity.jobNames = new ArrayList();
                this.partTimeJobActivity.jobIds=new ArrayList();
                // PARTTIMEJOB must be present because its size is read next; an empty list leaves
                // the spinner with no items.
                this.partTimeJobActivity.jobs = (List) data.get("PARTTIMEJOB");
                Map job;
                for (int i = 0; i < this.partTimeJobActivity.jobs.size(); i++) {
                    job = (Map) this.partTimeJobActivity.jobs.get(i);
                    this.partTimeJobActivity.jobNames.add((String) job.get("m_jobname"));
                    this.partTimeJobActivity.jobIds.add((String) job.get("m_jobid"));
                }
                // A new adapter is built each time, so a repeated 1001 replaces the spinner's
                // items rather than adding to them.
                this.partTimeJobActivity.jobAdapter =
                        new ArrayAdapter(this.partTimeJobActivity,
                         R.layout.item_spinneradapter,this.partTimeJobActivity.jobNames);
                this.partTimeJobActivity.jobAdapter.setDropDownViewResource(R.layout.item_spinnerselect);
                this.partTimeJobActivity.jobSpinner.setAdapter(this.partTimeJobActivity.jobAdapter);
                this.partTimeJobActivity.jobSpinner.setOnItemSelectedListener(this.partTimeJobActivity.
                        new JobSpinnerListener());
                this.partTimeJobActivity.jobSpinner.setVisibility(View.VISIBLE);
                // The loading dialog is dismissed only once the spinner is filled and visible.
                this.partTimeJobActivity.loadingDialog.dismiss();
            }
            break;
        case 1:
            if (data != null) {
                // The dialog is dismissed before the toast, so an error from either request ends
                // the wait.
                this.partTimeJobActivity.loadingDialog.dismiss();
                String message = (String) data.get("ERRORDESTRIPTION");
                CommonUtil.showToast(MyApplication.app, message);
            }
            break;
        case 1003:
            if (data != null) {
                CommonUtil.showToast(this.partTimeJobActivity, "提交成功");
                this.partTimeJobActivity.loadingDialog.dismiss();
                // Closing the screen right after the success toast ends the apply flow.
                this.partTimeJobActivity.finish();
            }
            break;
        default:
            break;
        }
    }

}
