/*
 * Opens OrderDetailFragmentActivity for the row's order, passing its number under "orderno". The
 * row map is the one captured when the listener was built.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class AllOrdersOrderDetailClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;
    private final Map data;

    AllOrdersOrderDetailClickListener(AllOrdersFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.fragment.getActivity(), OrderDetailFragmentActivity.class);
        // Any value type works through toString, but a missing m_orderno throws.
        intent.putExtra("orderno", this.data.get("m_orderno").toString());
        this.adapter.fragment.startActivity(intent);
    }
}
