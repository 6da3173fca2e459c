/*
 * Sends an ORDERMANAGE-UPDATESTATE request for one row's order when its state label is tapped,
 * using the fragment's user, session, ServerDao and listener reached through the adapter. The
 * reply comes back as 1010, which closes the dialog and reloads the list, or as an error message
 * that also closes the dialog.
 */
package com.renranor.ykl.userCenter.DM;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class OrderStateClickListener implements View.OnClickListener {
    private final UserProfile item;
    final BaseOrderFragment.OrderAdapter adapter;

    OrderStateClickListener(BaseOrderFragment.OrderAdapter adapter, UserProfile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String state = this.item.getState();
        String orderNo = this.item.getOrderNo();
        Map params = new HashMap();
        params.put("JUDGEMETHOD", "ORDERMANAGE-UPDATESTATE");
        params.put("m_name", adapter.fragment.userId);
        params.put("m_session", adapter.fragment.session);
        params.put("m_orderno", orderNo);
        // m_state is the order's current state as last received from the server, not a new value.
        params.put("m_state", state);
        params.put("m_flag", "0");
        adapter.fragment.serverDao.ServerRequestCallback(params,adapter.fragment.requestListener);
        // The dialog is shown after the request has been sent; the reply closes it.
        adapter.fragment.loadingDialog.show("状态更改中...");
    }
}
