/*
 * Starts the order detail activity from the fragment for any tapped row; the intent holds no row
 * data, so position and id have no effect.
 */
package com.renranor.ykl.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NotAcceptOrdersItemClickListener implements AdapterView.OnItemClickListener {

    private final NotAcceptOrdersFragment fragment;

    NotAcceptOrdersItemClickListener(NotAcceptOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        fragment.startActivity(intent);
    }
}
