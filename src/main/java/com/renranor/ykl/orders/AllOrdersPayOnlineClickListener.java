/*
 * Opens PayOnlineActivity for the row's order. It passes the order number under "orderNo" and the
 * amount due under "shouldpay", both read from the row map.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.mall.PayOnlineActivity;

import java.util.Map;

class AllOrdersPayOnlineClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;
    private final Map data;

    AllOrdersPayOnlineClickListener(AllOrdersFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.fragment.getActivity(), PayOnlineActivity.class);
        intent.putExtra("orderNo", (String)this.data.get("m_orderno"));
        // m_realprice must be a String or the cast throws. A missing key passes null, and that
        // null still reaches the Intent.
        intent.putExtra("shouldpay", (String)this.data.get("m_realprice"));
        this.adapter.fragment.startActivity(intent);
    }
}
