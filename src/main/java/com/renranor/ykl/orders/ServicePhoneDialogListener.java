/*
 * Closes the dialog and asks the server for the service phone via GETADVICES-SERVICEPHONE. The
 * request carries only that method name, with no user or session fields, and the reply goes to the
 * fragment's request listener.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class ServicePhoneDialogListener implements View.OnClickListener {
    final GoodsWattingFragment fragment;
    private final AlertDialog dialog;

    ServicePhoneDialogListener(GoodsWattingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Map requestParams = new HashMap();
        requestParams.put("JUDGEMETHOD", "GETADVICES-SERVICEPHONE");
        fragment.serverDao.ServerRequestCallback(requestParams, fragment.requestListener);
    }
}
