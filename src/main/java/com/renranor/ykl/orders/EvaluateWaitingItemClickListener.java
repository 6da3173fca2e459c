package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the order detail screen for the tapped order.
 */
class EvaluateWaitingItemClickListener implements AdapterView.OnItemClickListener{
final EvaluateWattingFragment fragment;
	
	EvaluateWaitingItemClickListener(EvaluateWattingFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		//进入到订单详情
		Intent intent = new Intent(fragment.getActivity(),
				OrderDetailFragmentActivity.class);
		// Position is shifted by one because the pull-to-refresh list puts a header row before the
		// data. Position 1 maps to orderNoList[0].
		intent.putExtra("orderno",
				(String) fragment.orderNoList.get(position - 1));
		fragment.startActivity(intent);
	}
}
