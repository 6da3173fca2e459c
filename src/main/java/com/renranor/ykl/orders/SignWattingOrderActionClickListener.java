/*
 * Passes the row's order number, state and pay type, each cast to String, to showConfirmDialog on
 * the adapter's fragment. A missing key passes null.
 */
package com.renranor.ykl.orders;

import android.view.View;

import java.util.Map;

class SignWattingOrderActionClickListener implements View.OnClickListener {
    final SignWattingFragment.MyListAdapter adapter;
    private final Map data;

    SignWattingOrderActionClickListener(SignWattingFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.showConfirmDialog((String)this.data.get("m_orderno"), (String)this.data.get("m_state"), (String)this.data.get("m_paytype"));
    }
}
