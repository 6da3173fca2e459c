package com.renranor.ykl.orders;

import android.view.View;

/**
 * Despite its name, this opens the call-service dialog.
 */
class AllOrdersReloadClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;

    AllOrdersReloadClickListener(AllOrdersFragment.MyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.showCallServiceDialog();
    }
}
