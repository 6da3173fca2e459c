/*
 * Opens OrderDetailFragmentActivity for the row's order, reading the order number from the row map
 * captured when the listener was built.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class SignWattingOrderDetailClickListener implements View.OnClickListener {
    final SignWattingFragment.MyListAdapter adapter;
    private final Map data;

    SignWattingOrderDetailClickListener(SignWattingFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.fragment.getActivity(), OrderDetailFragmentActivity.class);
        // toString accepts any value type, but a missing m_orderno throws on null.
        intent.putExtra("orderno", this.data.get("m_orderno").toString());
        this.adapter.fragment.startActivity(intent);
    }
}
