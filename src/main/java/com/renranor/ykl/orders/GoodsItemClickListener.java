/*
 * Opens GoodsDetailActivity for the goods tapped inside one order's nested goods list, passing
 * that goods' m_id as goods_id.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.mall.GoodsDetailActivity;

import java.util.List;
import java.util.Map;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	final EvaluateWattingFragment.MyListAdapter adapter;
	private final Map order;

	GoodsItemClickListener(EvaluateWattingFragment.MyListAdapter adapter, Map order) {
		this.adapter=adapter;
		this.order = order;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List list = (List)order.get("m_goodsinfo");
		// position is used as the index into m_goodsinfo, so the nested list's rows must match
		// that list one to one.
		Map goodsMap = (Map)list.get(position);
		String goodsId = (String)goodsMap.get("m_id");
		Intent intent = new Intent();
		intent.setClass(adapter.fragment.getActivity(), GoodsDetailActivity.class);
		intent.putExtra("goods_id", goodsId);
		adapter.fragment.startActivity(intent);
	}
}
