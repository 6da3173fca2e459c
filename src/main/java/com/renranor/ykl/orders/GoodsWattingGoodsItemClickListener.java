package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.mall.GoodsDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * Opens the goods detail screen for one item of an order's nested goods list.
 */
class GoodsWattingGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsWattingFragment.MyListAdapter adapter;
    private final Map itemData;

    GoodsWattingGoodsItemClickListener(GoodsWattingFragment.MyListAdapter adapter, Map itemData) {
        this.adapter = adapter;
        this.itemData = itemData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // m_goodsinfo must be a List of Maps. A missing key throws on the get below.
        List goodsList = (List) itemData.get("m_goodsinfo");
        // The position indexes m_goodsinfo directly, so the nested list view must have
        // no header rows, or the wrong item or an out-of-range index results.
        Map map = (Map) goodsList.get(position);
        // The goods key here is m_id, not m_goodsid as in the mall lists.
        String goodsId = (String) map.get("m_id");

        Intent intent = new Intent();
        // getActivity is null once the fragment is detached, and setClass would then throw.
        intent.setClass(adapter.fragment.getActivity(), GoodsDetailActivity.class);
        // The detail screen reads the item id under the key "goods_id".
        intent.putExtra("goods_id", goodsId);
        adapter.fragment.startActivity(intent);
    }
}
