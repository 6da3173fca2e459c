/*
 * Confirm button of the all-orders confirm-receipt dialog. It dismisses the dialog and writes the
 * order number, the target state and the session data into the fragment's updateStateParams. It
 * records the order and state on the fragment, shows a progress text and sends the map through
 * serverDao.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

/**
 * Sends the confirm-receipt state update using the shared updateStateParams map. Unlike the sign-waiting
 * version, it sends no campus id.
 */
class AllOrdersConfirmReceiptClickListener implements View.OnClickListener {
    final AllOrdersFragment fragment;
    private final AlertDialog dialog;
    private final String orderNo;
    private final String state;

    AllOrdersConfirmReceiptClickListener(AllOrdersFragment fragment, AlertDialog dialog, String orderNo, String state) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.orderNo = orderNo;
        this.state = state;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        // The map is a fragment field, so any key set by an earlier call and not overwritten here
        // is still sent.
        this.fragment.updateStateParams.put("JUDGEMETHOD", "ORDERMANAGE-UPDATESTATE");
        this.fragment.updateStateParams.put("m_name", this.fragment.userInfo.get("m_userid"));
        this.fragment.updateStateParams.put("m_session", this.fragment.userInfo.get("m_session"));
        this.fragment.updateStateParams.put("m_orderno", this.orderNo);
        this.fragment.updateStateParams.put("m_state", this.state);
        this.fragment.updateStateParams.put("m_flag", "1");
        // Both values are stored before the request goes out, so they describe this order by the
        // time any reply arrives.
        this.fragment.selectedOrderNo = this.orderNo;
        this.fragment.selectedState = this.state;
        this.fragment.progressHelper.show("确认收货中...");
        // The same map object is passed, not a copy, so later clicks change it in place.
        this.fragment.serverDao.ServerRequestCallback(this.fragment.updateStateParams, this.fragment.requestListener);
    }
}
