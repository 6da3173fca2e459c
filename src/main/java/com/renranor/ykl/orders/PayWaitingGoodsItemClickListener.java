/*
 * Opens GoodsDetailActivity for a goods entry tapped inside an order row. It looks the entry up in
 * the row's m_goodsinfo list by position and passes its m_id as extra "goods_id".
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.mall.GoodsDetailActivity;

import java.util.List;
import java.util.Map;

class PayWaitingGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final PayWattingFragment.MyListAdapter adapter;
    private final Map itemData;

    PayWaitingGoodsItemClickListener(PayWattingFragment.MyListAdapter adapter, Map itemData) {
        this.adapter = adapter;
        this.itemData = itemData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // m_goodsinfo must be present and hold maps; a missing key leaves goodsList null and the
        // get below throws.
        List goodsList = (List) itemData.get("m_goodsinfo");
        // The position is used as the index without any header offset, which differs from
        // PayWaitingItemClickListener.
        Map map = (Map) goodsList.get(position);
        // Example: a tap at position 2 opens the third m_goodsinfo entry's m_id.
        String goodsId = (String) map.get("m_id");
        Intent intent = new Intent();
        intent.setClass(adapter.fragment.getActivity(), GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        adapter.fragment.startActivity(intent);
    }
}
