/*
 * Opens GoodsDetailActivity for one goods entry of the DiscountGoodsActivity grid. It passes the
 * entry's m_goodsid as the "goods_id" string extra.
 */
package com.renranor.ykl;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.mall.GoodsDetailActivity;

import java.util.Map;

class DiscountGoodsDetailListener implements View.OnClickListener {
    final DiscountGoodsActivity.MyGridAdapter adapter;
    private final Map goodsInfo;

    DiscountGoodsDetailListener(DiscountGoodsActivity.MyGridAdapter adapter, Map goodsInfo) {
        this.adapter = adapter;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void onClick(View v) {
        Intent toDetail = new Intent(adapter.activity, GoodsDetailActivity.class);
        toDetail.putExtra("goods_id", (String) goodsInfo.get("m_goodsid"));
        // The int "flag" extra is always 1 here, whatever the goods entry's own m_flag holds.
        toDetail.putExtra("flag", 1);
        adapter.activity.startActivity(toDetail);
    }
}
