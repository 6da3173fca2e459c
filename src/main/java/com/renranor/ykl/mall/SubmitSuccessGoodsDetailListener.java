/*
 * Opens GoodsDetailActivity for a recommended item on the order success screen, passing its
 * m_goodsid as "goods_id".
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.view.View;

import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
class SubmitSuccessGoodsDetailListener implements
		View.OnClickListener {
	private final Map goodsMap;
	final SubmitSuccessActivity.MyGridAdapter adapter;

	SubmitSuccessGoodsDetailListener(SubmitSuccessActivity.MyGridAdapter adapter,
			Map goodsMap) {
		this.adapter = adapter;
		this.goodsMap = goodsMap;
	}

	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity,
				GoodsDetailActivity.class);
		intent.putExtra("goods_id", (String) this.goodsMap.get("m_goodsid"));
		// Started without a result, unlike the second-level menu's detail listener, which uses
		// request code 1.
		adapter.activity.startActivity(intent);
	}
}
