/*
 * Opens the order detail screen for a tapped row of the pay-waiting list, reading the order number
 * from the fragment's orderNoList.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PayWaitingItemClickListener implements AdapterView.OnItemClickListener {
    final PayWattingFragment fragment;

    PayWaitingItemClickListener(PayWattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailFragmentActivity.class);
        // position - 1 skips one header row: position 1 maps to index 0, and a tap at position 0
        // would index -1 and throw.
        String orderno = (String) fragment.orderNoList.get(position - 1);
        intent.putExtra("orderno", orderno);
        fragment.startActivity(intent);
    }
}
