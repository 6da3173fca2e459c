/*
 * Starts a printer connection when a found-device row is tapped. It shows a blocking progress
 * dialog on the search activity, then passes the row's address to
 * WorkService.workThread.connectBt.
 */
package com.renranor.ykl.userCenter;

import android.app.ProgressDialog;
import android.view.View;

import com.renranor.ykl.myprinter.Global;
import com.renranor.ykl.myprinter.WorkService;

class DeviceClickListener implements View.OnClickListener {

    final SearchBTReceiver receiver;
    private final String deviceName;
    private final String deviceAddress;

    DeviceClickListener(SearchBTReceiver receiver, String deviceName, String deviceAddress) {
        this.receiver = receiver;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void onClick(View v) {
        // The dialog is kept in the activity's field, where code holding the activity can dismiss
        // it. setCancelable(false) stops the back key from closing it while the connection is
        // attempted.
        receiver.activity.progressDialog = new ProgressDialog(receiver.activity.context);
        receiver.activity.progressDialog.setMessage(Global.toast_connecting + " " + deviceName);
        receiver.activity.progressDialog.setIndeterminate(true);
        receiver.activity.progressDialog.setCancelable(false);
        receiver.activity.progressDialog.show();
        WorkService.workThread.connectBt(deviceAddress);
    }
}
