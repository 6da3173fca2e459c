/*
 * Item-click handler for the goods strip inside a sign-waiting order row. It looks up the goods
 * entry at the clicked position and opens GoodsDetailActivity with its id.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.mall.GoodsDetailActivity;

import java.util.List;
import java.util.Map;

class SignWattingGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final SignWattingFragment.MyListAdapter adapter;
    private final Map data;

    SignWattingGoodsItemClickListener(SignWattingFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing m_goodsinfo makes this null, and the get below then throws.
        List goodsList = (List)this.data.get("m_goodsinfo");
        // There is no header offset here, so position matches the goods list index directly.
        Map goods = (Map)goodsList.get(position);
        // The id must be a String or the cast throws. A missing m_id passes null as goods_id.
        String goodsId = (String)goods.get("m_id");
        Intent intent = new Intent();
        intent.setClass(this.adapter.fragment.getActivity(), GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        this.adapter.fragment.startActivity(intent);
    }
}
