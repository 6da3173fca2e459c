/*
 * Forwards a tap on a cart row's minus control to the adapter's itemCallback. It passes the row
 * position fixed at construction and that row's m_goodsnum string.
 */
package com.renranor.ykl.adapter;

import android.view.View;

import java.util.Map;

class CartMinusClickListener implements View.OnClickListener {

	private final Map goodsMap;
	final ShoppingCartSwipeAdapter adapter;
	private final int position;

	CartMinusClickListener(ShoppingCartSwipeAdapter adapter, int position, Map goodsMap) {
		this.adapter = adapter;
		this.position = position;
		this.goodsMap = goodsMap;
	}

	@Override
	public void onClick(View view) {

		this.adapter.itemCallback.onChildClick(view, this.position, (String) this.goodsMap.get("m_goodsnum"));
	}

}
