/*
 * Opens the order detail screen for a tapped row of the sign-waiting list. The order number comes
 * from the fragment's orderNoList.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SignWattingItemClickListener implements AdapterView.OnItemClickListener {
    final SignWattingFragment fragment;

    SignWattingItemClickListener(SignWattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // orderNoList is rebuilt by SignWattingHandler in the same order as the adapter's list,
        // which keeps position - 1 pointing at the tapped row.
        Intent intent = new Intent(this.fragment.getActivity(), OrderDetailFragmentActivity.class);
        // position is shifted by one because of the list header
        intent.putExtra("orderno", (String)this.fragment.orderNoList.get(position - 1));
        this.fragment.startActivity(intent);
    }
}
