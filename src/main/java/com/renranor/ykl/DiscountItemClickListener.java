package com.renranor.ykl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.mall.GoodsDetailActivity;

/**
 * Opens the goods detail page for the tapped grid cell.
 */
class DiscountItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountActivity activity;

    DiscountItemClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        // goodsIds holds goods IDs in grid order, filled together with the adapter list in
        // DiscountHandler.
        intent.putExtra("goods_id", (String) activity.goodsIds.get(position));
        activity.startActivity(intent);
    }
}
