/*
 * Opens the order detail activity when any history row is tapped; position and id are not put in
 * the intent, so each row starts it the same way.
 */
package com.renranor.ykl.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryOrdersItemClickListener implements AdapterView.OnItemClickListener {

    private final HistoryOrdersFragment fragment;

    HistoryOrdersItemClickListener(HistoryOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        fragment.startActivity(intent);
    }
}
