package com.renranor.ykl.orders;

import android.view.View;

import java.util.Map;

/**
 * Despite its name, this opens the cancel-order dialog for the row's order.
 */
class AllOrdersDeleteOrderClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;
    private final Map data;

    AllOrdersDeleteOrderClickListener(AllOrdersFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.showCancelOrderDialog((String)this.data.get("m_orderno"));
    }
}
