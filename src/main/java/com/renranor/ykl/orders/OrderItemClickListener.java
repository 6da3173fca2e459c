/*
 * Opens the order detail screen for a tapped row of the goods-waiting list. It reads the order
 * number from the fragment's orderNoList, which GoodsWattingHandler fills in list order.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsWattingFragment fragment;

	OrderItemClickListener(GoodsWattingFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(),OrderDetailFragmentActivity.class);
		// the pull-to-refresh header takes list position 0
		intent.putExtra("orderno", (String)fragment.orderNoList.get(position - 1));
		fragment.startActivity(intent);
	}
}
