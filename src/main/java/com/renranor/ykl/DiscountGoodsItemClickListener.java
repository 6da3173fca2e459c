/*
 * Opens GoodsDetailActivity for the tapped cell of DiscountGoodsActivity's grid. The goods ID is
 * looked up by the clicked position.
 */
package com.renranor.ykl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.mall.GoodsDetailActivity;

class DiscountGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountGoodsActivity activity;

    DiscountGoodsItemClickListener(DiscountGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        // goodsIds holds goods IDs in grid order.
        intent.putExtra("goods_id", (String) activity.goodsIds.get(position));
        // Unlike the detail button listener, this path adds no "flag" extra.
        activity.startActivity(intent);
    }
}
