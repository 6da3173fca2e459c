/*
 * Row button handler that takes m_orderno from the row map and passes it to the fragment. A
 * non-String value there makes the cast throw, and a missing key passes null.
 */
package com.renranor.ykl.orders;

import android.view.View;

import java.util.Map;

/**
 * Opens the cancel-order dialog for the row's order.
 */
class AllOrdersOpenCancelDialogClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;
    private final Map data;

    AllOrdersOpenCancelDialogClickListener(AllOrdersFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.showCancelOrderDialog((String)this.data.get("m_orderno"));
    }
}
