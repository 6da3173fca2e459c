/*
 * Opens GoodsEvaluateActivity for one order row. It passes the order number and the row's goods
 * wrapped as ParcelableMap objects, so they can cross the Intent. The activity is started for a
 * result with request code 1, so the answer comes back to the fragment.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.mall.GoodsEvaluateActivity;
import com.renranor.ykl.utils.ParcelableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AllOrdersEvaluateClickListener implements View.OnClickListener {
    final AllOrdersFragment.MyListAdapter adapter;
    private final Map data;

    AllOrdersEvaluateClickListener(AllOrdersFragment.MyListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.fragment.getActivity(), GoodsEvaluateActivity.class);
        // toString throws if m_orderno is missing, since get then returns null.
        intent.putExtra("orderno", this.data.get("m_orderno").toString());
        List goodsList = (List)this.data.get("m_goodsinfo");
        ArrayList parcelableGoods = new ArrayList();

        // Every goods entry must be a HashMap or the cast throws. An empty list sends an empty
        // array, and a missing m_goodsinfo makes size() throw.
        for(int i = 0; i < goodsList.size(); ++i) {
            HashMap goods = (HashMap)goodsList.get(i);
            ParcelableMap parcelableMap = new ParcelableMap(goods);
            parcelableGoods.add(parcelableMap);
        }

        intent.putParcelableArrayListExtra("goodsinfo", parcelableGoods);
        // The fragment, not the activity, starts the screen, so the result is delivered to the
        // fragment.
        this.adapter.fragment.startActivityForResult(intent, 1);
    }
}
