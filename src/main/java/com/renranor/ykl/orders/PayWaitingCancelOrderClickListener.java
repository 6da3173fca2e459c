/*
 * Confirms cancelling an order. It closes the dialog and fills the fragment's cancelParams with an
 * ORDERMANAGE-UPDATESTATE request that sets m_state "4" for this order number. That is the code
 * OrderStateHandler labels as cancelled. It then shows a progress indicator and sends the request
 * with the fragment's request listener.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

class PayWaitingCancelOrderClickListener implements View.OnClickListener {
    final PayWattingFragment fragment;
    private final AlertDialog dialog;
    private final String orderNo;

    PayWaitingCancelOrderClickListener(PayWattingFragment fragment, AlertDialog dialog, String orderNo) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // cancelParams is a fragment field reused on every click, so each put overwrites the
        // previous order's values instead of building a new map.
        fragment.cancelParams.put("JUDGEMETHOD", "ORDERMANAGE-UPDATESTATE");
        fragment.cancelParams.put("m_name", fragment.userInfo.get("m_userid"));
        fragment.cancelParams.put("m_session", fragment.userInfo.get("m_session"));
        fragment.cancelParams.put("m_orderno", orderNo);
        fragment.cancelParams.put("m_state", "4");
        fragment.cancelParams.put("m_flag", "1");
        fragment.helper.show("取消中...");
        fragment.serverDao.ServerRequestCallback(fragment.cancelParams, fragment.requestListener);
    }
}
