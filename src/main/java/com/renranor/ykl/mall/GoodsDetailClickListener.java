/*
 * Opens the goods detail screen for the grid cell at the captured position, passing that entry's
 * m_goodsid as the goods_id extra.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class GoodsDetailClickListener implements View.OnClickListener {
    final SearchgoodsListActivity.MyGridAdapter adapter;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, GoodsDetailActivity.class);
        // The id is read from adapter.list at click time, so it reflects whatever list the adapter
        // holds then.
        intent.putExtra("goods_id", (String) ((Map) adapter.list.get(position)).get("m_goodsid"));
        adapter.activity.startActivity(intent);
    }

    private final int position;

    GoodsDetailClickListener(SearchgoodsListActivity.MyGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
