/*
 * Opens OrderDetailFragmentActivity for the row's order, passing the order number under the extra
 * key "orderno". The value comes from toString on the row map's m_orderno, so a row without that
 * key throws a NullPointerException instead of passing null.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class GoodsWattingOrderDetailClickListener implements View.OnClickListener {
    final GoodsWattingFragment.MyListAdapter adapter;
    private final Map itemData;

    GoodsWattingOrderDetailClickListener(GoodsWattingFragment.MyListAdapter adapter, Map itemData) {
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
