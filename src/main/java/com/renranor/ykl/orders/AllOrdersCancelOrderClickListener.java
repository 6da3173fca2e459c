/*
 * Confirm button of the cancel-order dialog. It closes the dialog, then fills the fragment's
 * shared cancelParams map with an update-state request for this order. It then shows a progress
 * message and hands the map to serverDao, with the fragment's requestListener taking the reply.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class AllOrdersCancelOrderClickListener implements View.OnClickListener {
    final AllOrdersFragment fragment;
    private final AlertDialog dialog;
    private final String orderNo;

    AllOrdersCancelOrderClickListener(AllOrdersFragment fragment, AlertDialog dialog, String orderNo) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        // cancelParams is a fragment field reused across clicks, so each key is overwritten on
        // every send instead of starting from an empty map.
        this.fragment.cancelParams.put("JUDGEMETHOD", "ORDERMANAGE-UPDATESTATE");
        // The user id is sent under the key m_name, and the session token goes with it.
        this.fragment.cancelParams.put("m_name", this.fragment.userInfo.get("m_userid"));
        this.fragment.cancelParams.put("m_session", this.fragment.userInfo.get("m_session"));
        this.fragment.cancelParams.put("m_orderno", this.orderNo);
        this.fragment.cancelParams.put("m_state", "4");
        this.fragment.cancelParams.put("m_flag", "1");
        // Both m_state and selectedState get "4", so the fragment's record matches the state that
        // was requested.
        this.fragment.selectedState = "4";
        this.fragment.progressHelper.show("取消中...");
        this.fragment.serverDao.ServerRequestCallback(this.fragment.cancelParams, this.fragment.requestListener);
    }
}
