/*
 * Opens the shop detail screen for a tapped row of the take-away mall list, passing that shop's id
 * and name as the "shopid" and "shopname" extras read from the lists that TakeAwayMallHandler
 * fills.
 */
package com.renranor.ykl.takeaway;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShopItemClickListener
    implements AdapterView.OnItemClickListener
{

    ShopItemClickListener(TakeAwayMallActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, ShopInfoActivity.class);
        // Rows are offset by one from the lists, so the row at position 1 reads index 0 of shopIds
        // and shopNames.
        intent.putExtra("shopid", (String)activity.shopIds.get(position - 1));
        intent.putExtra("shopname", (String)activity.shopNames.get(position - 1));
        activity.startActivity(intent);
    }

    final TakeAwayMallActivity activity;
}
