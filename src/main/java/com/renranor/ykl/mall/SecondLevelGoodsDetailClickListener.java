/*
 * Opens GoodsDetailActivity for the tapped grid item, passing its m_goodsid as "goods_id".
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class SecondLevelGoodsDetailClickListener implements View.OnClickListener {
	private final int position;
	final SecondLevelClassificationMenu.MyGridAdapter adapter;

	SecondLevelGoodsDetailClickListener(
			SecondLevelClassificationMenu.MyGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		Intent intent = new Intent(adapter.menu.mallActivity,
				GoodsDetailActivity.class);
		intent.putExtra(
				"goods_id",
				(String) ((Map) adapter.list.get(position)).get("m_goodsid"));
		// Started for a result, so the menu's onActivityResult receives request code 1 when the
		// detail screen returns.
		adapter.menu.startActivityForResult(intent,
				1);
	}
}
