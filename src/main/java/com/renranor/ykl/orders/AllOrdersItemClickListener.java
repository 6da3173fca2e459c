package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail screen using the fragment's orderNoList.
 */
class AllOrdersItemClickListener implements AdapterView.OnItemClickListener {
    final AllOrdersFragment fragment;

    AllOrdersItemClickListener(AllOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.fragment.getActivity(), OrderDetailFragmentActivity.class);
        // position is shifted by one because of the list header
        String orderNo = (String)this.fragment.orderNoList.get(position - 1);
        intent.putExtra("orderno", orderNo);
        this.fragment.startActivity(intent);
    }
}
