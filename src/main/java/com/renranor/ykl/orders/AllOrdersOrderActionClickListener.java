/*
 * Passes the row's order number, state and pay type, each cast to String, to
 * showConfirmReceivedDialog on the adapter's fragment. A missing key passes null, and a non-String
 * value throws.
 */
package com.renranor.ykl.orders;

import android.view.View;

import java.util.Map;

class AllOrdersOrderActionClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;
    private final Map data;

    AllOrdersOrderActionClickListener(AllOrdersFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.showConfirmReceivedDialog((String)this.data.get("m_orderno"), (String)this.data.get("m_state"), (String)this.data.get("m_paytype"));
    }
}
