/*
 * Handles a tap on the accept-order control by showing a short toast with the fixed accept text.
 */
package com.renranor.ykl.shop;

import android.view.View;

import com.renranor.ykl.utils.CommonUtil;

class AcceptOrderClickListener implements View.OnClickListener {

    private final NotAcceptOrdersFragment.MyListAdapter adapter;

    AcceptOrderClickListener(NotAcceptOrdersFragment.MyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CommonUtil.showShortToast("接单");
    }
}
