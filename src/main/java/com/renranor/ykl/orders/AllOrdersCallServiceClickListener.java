/*
 * Delegates the click to the fragment that owns the adapter. The view and any row data are
 * ignored, so every row acts alike.
 */
package com.renranor.ykl.orders;

import android.view.View;

/**
 * Opens the call-service dialog.
 */
class AllOrdersCallServiceClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;

    AllOrdersCallServiceClickListener(AllOrdersFragment.MyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.showCallServiceDialog();
    }
}
