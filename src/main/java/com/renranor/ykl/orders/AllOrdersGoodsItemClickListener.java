/*
 * Item-click handler for the goods list inside one order row. It takes the goods entry at the
 * clicked position from the row's m_goodsinfo and opens GoodsDetailActivity with that entry's id.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.mall.GoodsDetailActivity;

import java.util.List;
import java.util.Map;

class AllOrdersGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final AllOrdersFragment.MyListAdapter adapter;
    private final Map data;

    AllOrdersGoodsItemClickListener(AllOrdersFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null m_goodsinfo throws on the get below.
        List goodsList = (List)this.data.get("m_goodsinfo");
        // position indexes the goods list directly, with no header offset, unlike the order-list
        // item handlers, which subtract one.
        Map goods = (Map)goodsList.get(position);
        // m_id must be a String or the cast throws. A missing id sends a null goods_id.
        String goodsId = (String)goods.get("m_id");
        Intent intent = new Intent();
        intent.setClass(this.adapter.fragment.getActivity(), GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        this.adapter.fragment.startActivity(intent);
    }
}
