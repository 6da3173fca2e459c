/*
 * Reads the row's m_orderno and hands it to the fragment's showCancelOrderDialog, so the dialog is
 * tied to this row's order.
 */
package com.renranor.ykl.orders;

import android.view.View;

import java.util.Map;

class PayWaitingOpenCancelDialogClickListener implements View.OnClickListener {
    final PayWattingFragment.MyListAdapter adapter;
    private final Map itemData;

    PayWaitingOpenCancelDialogClickListener(PayWattingFragment.MyListAdapter adapter, Map itemData) {
        this.adapter = adapter;
        this.itemData = itemData;
    }

    @Override
    public void onClick(View v) {
        String orderNo = (String) itemData.get("m_orderno");
        adapter.fragment.showCancelOrderDialog(orderNo);
    }
}
