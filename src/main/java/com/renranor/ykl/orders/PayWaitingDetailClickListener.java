/*
 * Opens OrderDetailFragmentActivity for the clicked row, passing the row's m_orderno as extra
 * "orderno". A row without that key throws a NullPointerException at toString instead of passing
 * null.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class PayWaitingDetailClickListener implements View.OnClickListener {
    final PayWattingFragment.MyListAdapter adapter;
    private final Map itemData;

    PayWaitingDetailClickListener(PayWattingFragment.MyListAdapter adapter, Map itemData) {
        this.adapter = adapter;
        this.itemData = itemData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.fragment.getActivity(), OrderDetailFragmentActivity.class);
        intent.putExtra("orderno", itemData.get("m_orderno").toString());
        adapter.fragment.startActivity(intent);
    }
}
