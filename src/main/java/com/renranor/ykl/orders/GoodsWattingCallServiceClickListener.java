/*
 * Forwards a click to the owning fragment's showCallServiceDialog, reaching the fragment through
 * the adapter's fragment field.
 */
package com.renranor.ykl.orders;

import android.view.View;

class GoodsWattingCallServiceClickListener implements View.OnClickListener {
    final GoodsWattingFragment.MyListAdapter adapter;

    GoodsWattingCallServiceClickListener(GoodsWattingFragment.MyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showCallServiceDialog();
    }
}
