package com.renranor.ykl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.mall.GoodsDetailActivity;

/**
 * Opens the detail page for the tapped grid item.
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final HotGoodsActivity hotGoodsActivity;

    GoodsItemClickListener(HotGoodsActivity hotGoodsActivity) {
        this.hotGoodsActivity = hotGoodsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(hotGoodsActivity, GoodsDetailActivity.class);
        // The item position indexes goodsIds directly, so that list must stay in the same
        // order as the grid.
        intent.putExtra("goods_id", (String) hotGoodsActivity.goodsIds.get(position));
        hotGoodsActivity.startActivity(intent);
    }
}
