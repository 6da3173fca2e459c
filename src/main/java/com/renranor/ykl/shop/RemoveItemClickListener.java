/*
 * Removes one item from GoodsChangeActivity's grid list and redraws; position is fixed at
 * construction, so it must still index adapter.list when clicked.
 */
package com.renranor.ykl.shop;

import android.view.View;

class RemoveItemClickListener
    implements View.OnClickListener
{

    RemoveItemClickListener(GoodsChangeActivity.MyGridAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view)
    {
        adapter.list.remove(position);
        adapter.notifyDataSetChanged();
    }

    private final int position;
    final GoodsChangeActivity.MyGridAdapter adapter;
}
