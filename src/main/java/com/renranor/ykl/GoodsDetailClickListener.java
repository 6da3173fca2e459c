/*
 * Opens GoodsDetailActivity for the goods in one grid cell and passes its m_goodsid as the
 * goods_id extra.
 */
package com.renranor.ykl;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.mall.GoodsDetailActivity;

import java.util.Map;

class GoodsDetailClickListener implements android.view.View.OnClickListener {

    private final Map goodsData;
    final HotGoodsActivity.MyGridAdapter gridAdapter;

    GoodsDetailClickListener(HotGoodsActivity.MyGridAdapter gridAdapter,Map goodsData) {
        this.gridAdapter = gridAdapter;
        this.goodsData = goodsData;
    }

    @Override
    public void onClick(View view) {
    	Intent intent = new Intent(gridAdapter.activity, GoodsDetailActivity.class);
        // goodsData is the cell's own map, captured at construction, so the id does not depend on
        // the cell's position in the grid.
        intent.putExtra("goods_id", (String)goodsData.get("m_goodsid")); 
        gridAdapter.activity.startActivity(intent);
    }

}
