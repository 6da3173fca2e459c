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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        List goodsList = (List) itemData.get("m_goodsinfo");
        // arg2 is used directly as the index into m_goodsinfo, so the nested list view must have
        // no header rows, or the wrong item or an out-of-range index results.
        Map map = (Map) goodsList.get(arg2);
        String m_id = (String) map.get("m_id");

        Intent intent = new Intent();
        intent.setClass(adapter.fragment.getActivity(), GoodsDetailActivity.class);
        // The detail screen reads the item id under the key "goods_id".
        intent.putExtra("goods_id", m_id);
        adapter.fragment.startActivity(intent);
    }
}
