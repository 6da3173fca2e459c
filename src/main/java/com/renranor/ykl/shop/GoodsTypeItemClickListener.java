package com.renranor.ykl.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GoodsTypeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    GoodsTypeItemClickListener(GoodsTypeActivity goodstypeactivity)
    {
        activity = goodstypeactivity;
    }

    /**
     * Returns the chosen type's name and id. Position i indexes the parallel lists built by
     * GoodsTypeHandler.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent();
        intent.putExtra("goodstypename", (String)activity.classifyNames.get(i));
        intent.putExtra("goodstypeid", (String)activity.classifyIds.get(i));
        // Result code 3 is not checked by UpLoadGoodsActivity. It only switches on request code 3.
        activity.setResult(3, intent);
        activity.finish();
    }

    final GoodsTypeActivity activity;
}
