/*
 * Shows the same fixed toast as the first buy-again listener, using the activity of the adapter's
 * fragment. No order data is read.
 */
package com.renranor.ykl.orders;

import android.view.View;

import com.renranor.ykl.utils.ToastUtils;

class AllOrdersBuyAgainClickListener2 implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;

    AllOrdersBuyAgainClickListener2(AllOrdersFragment.MyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showToast(this.adapter.fragment.getActivity(), "再次购买");
    }
}
