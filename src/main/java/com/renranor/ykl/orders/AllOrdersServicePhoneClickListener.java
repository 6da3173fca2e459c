/*
 * Button in the call-service dialog. It closes the dialog and asks the server for the service
 * phone through the fragment's serverDao. The reply goes to the fragment's requestListener.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class AllOrdersServicePhoneClickListener implements View.OnClickListener {
    final AllOrdersFragment fragment;
    private final AlertDialog dialog;

    AllOrdersServicePhoneClickListener(AllOrdersFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        // A fresh map carries only JUDGEMETHOD, with no user id or session, unlike the shared
        // state-update maps.
        Map params = new HashMap();
        params.put("JUDGEMETHOD", "GETADVICES-SERVICEPHONE");
        this.fragment.serverDao.ServerRequestCallback(params, this.fragment.requestListener);
    }
}
