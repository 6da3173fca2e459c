/*
 * Opens GoodsEvaluateActivity for one order row, passing its order number and its goods list. The
 * screen is started for a result with request code 1.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.renranor.ykl.mall.GoodsEvaluateActivity;
import com.renranor.ykl.utils.ParcelableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EvaluateClickListener implements View.OnClickListener {
	final EvaluateWattingFragment.MyListAdapter adapter;
	private final Map order;

	EvaluateClickListener(EvaluateWattingFragment.MyListAdapter adapter, Map order) {
		this.adapter=adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), GoodsEvaluateActivity.class);
		intent.putExtra("orderno", order.get("m_orderno").toString());
		List list = (List)order.get("m_goodsinfo");
		ArrayList<Parcelable> parList = new ArrayList<Parcelable>();
		// putParcelableArrayListExtra needs Parcelable items, so each goods entry, which must be a
		// HashMap, is wrapped in a ParcelableMap.
		for(int i = 0;i < list.size();i++){

			HashMap map = (HashMap)list.get(i);
			ParcelableMap parcelableMap = new ParcelableMap(map);
			parList.add(parcelableMap);
		}
		intent.putParcelableArrayListExtra("goodsinfo", parList);
		// Because it is started from the fragment, the result comes back to the fragment's
		// onActivityResult.
		adapter.fragment.startActivityForResult(intent,1);
	}
}
