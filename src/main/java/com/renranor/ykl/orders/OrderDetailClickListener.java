/*
 * Opens OrderDetailFragmentActivity for the order of one evaluation row, passing its m_orderno as
 * the orderno extra. The activity is started from the fragment reached through the adapter.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class OrderDetailClickListener implements View.OnClickListener {
	final EvaluateWattingFragment.MyListAdapter adapter;
	private final Map order;

	OrderDetailClickListener(EvaluateWattingFragment.MyListAdapter adapter, Map order) {
		this.adapter=adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		//更多
		Intent intent = new Intent();
		intent.setClass(adapter.fragment.getActivity(), OrderDetailFragmentActivity.class);
		intent.putExtra("orderno", order.get("m_orderno").toString());				
		adapter.fragment.startActivity(intent);
	}
}
