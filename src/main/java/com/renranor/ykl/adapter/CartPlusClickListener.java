package com.renranor.ykl.adapter;

import android.view.View;

import java.util.Map;

/**
 * Passes a tap on a cart row's plus control to the adapter's itemCallback. The arguments are the
 * same as the minus listener's; only the clicked view differs.
 */
class CartPlusClickListener implements View.OnClickListener {

	private final Map goodsMap;
	final ShoppingCartSwipeAdapter adapter;
	private final int position;

	CartPlusClickListener(ShoppingCartSwipeAdapter adapter, int position, Map goodsMap) {
		this.adapter = adapter;
		this.position = position;
		this.goodsMap = goodsMap;
	}

	@Override
	public void onClick(View view) {

		this.adapter.itemCallback.onChildClick(view, this.position, (String) this.goodsMap.get("m_goodsnum"));
	}

}
