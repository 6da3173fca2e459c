package com.renranor.ykl.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GoodsTypeItemClickListener
    implements AdapterView.OnItemClickListener
{

    GoodsTypeItemClickListener(GoodsTypeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns the chosen type's name and id. The position indexes the parallel lists built by
     * GoodsTypeHandler.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        intent.putExtra("goodstypename", activity.classifyNames.get(position));
        intent.putExtra("goodstypeid", activity.classifyIds.get(position));
        // Result code 3 is not checked by UpLoadGoodsActivity. It only switches on request code 3.
        activity.setResult(3, intent);
        activity.finish();
    }

    final GoodsTypeActivity activity;
}
