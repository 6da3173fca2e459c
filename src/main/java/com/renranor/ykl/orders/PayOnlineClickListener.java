/*
 * Starts PayOnlineActivity for the clicked order row. The row's m_orderno goes in extra "orderNo"
 * and m_realprice in extra "shouldpay", and these key names must match what the payment screen
 * reads.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.mall.PayOnlineActivity;

import java.util.Map;

class PayOnlineClickListener implements View.OnClickListener {
    final PayWattingFragment.MyListAdapter adapter;
    private final Map itemData;

    PayOnlineClickListener(PayWattingFragment.MyListAdapter adapter, Map itemData) {
        this.adapter = adapter;
        this.itemData = itemData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PayOnlineActivity.class);
        String orderNo = (String) itemData.get("m_orderno");
        intent.putExtra("orderNo", orderNo);
        // The amount is passed as the server's string, unparsed.
        String shouldPay = (String) itemData.get("m_realprice");
        intent.putExtra("shouldpay", shouldPay);
        adapter.fragment.startActivity(intent);
    }
}
