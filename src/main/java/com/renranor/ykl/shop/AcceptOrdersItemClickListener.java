/*
 * Opens OrderDetailActivity for any tapped row of the fragment's order list; position and id are
 * not passed, so every row opens the same detail screen.
 */
package com.renranor.ykl.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AcceptOrdersItemClickListener
    implements AdapterView.OnItemClickListener
{

    AcceptOrdersItemClickListener(AcceptOrdersFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        fragment.startActivity(intent);
    }

    final AcceptOrdersFragment fragment;
}
