package com.renranor.ykl.takeaway;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the goods detail screen for the tapped menu row.
 */
class ShopMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ShopSecondLevelClassificationMenu menu;

    ShopMenuItemClickListener(ShopSecondLevelClassificationMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(menu.hostActivity, ShopGoodsDetailActivity.class);

        // The position indexes goodsIds, which must have been built from the same dataList the
        // adapter shows.
        intent.putExtra("goodsid", menu.goodsIds.get(position));
        intent.putExtra("shopid", menu.shopId);

        menu.startActivity(intent);
    }
}
