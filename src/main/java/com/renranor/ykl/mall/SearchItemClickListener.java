/*
 * Opens a search for the tapped hot-search entry. Flag "1" opens the goods list with the entry
 * text as content; any other flag opens the shop search with it as shopname.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchHandler handler;

    SearchItemClickListener(SearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // hotFlags and hotList are read at the same position, so both must match the grid
        // adapter's length and order.
        String flag = (String) handler.activity.hotFlags.get(position);
        if (flag.equals("1")) {//商品列表
            Intent intent = new Intent(handler.activity, SearchgoodsListActivity.class);
            intent.putExtra("content", (String) handler.activity.hotList.get(position));
            handler.activity.startActivity(intent);
        } else {//店铺列表
            Intent intent = new Intent(handler.activity, SearchShopActivity.class);
            intent.putExtra("shopname", (String) handler.activity.hotList.get(position));
            handler.activity.startActivity(intent);
        }

    }

}
