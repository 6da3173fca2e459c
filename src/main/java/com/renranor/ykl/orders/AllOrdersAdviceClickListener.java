/*
 * Click handler that asks the fragment owning the adapter to show the advice dialog. The clicked
 * view is ignored.
 */
package com.renranor.ykl.orders;

import android.view.View;

class AllOrdersAdviceClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;

    AllOrdersAdviceClickListener(AllOrdersFragment.MyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.showAdviceDialog();
    }
}
