/*
 * Routes clicks on a goods-maintenance row's child buttons by view id. The change button opens
 * GoodsChangeActivity, and the delete button asks the activity to show its delete dialog. The row
 * index i is not read, so neither action depends on which row was tapped.
 */
package com.renranor.ykl.shop;

import android.content.Intent;
import android.view.View;

import callback.ItemChildClickListener;

import com.renranor.ykl.R;

import java.util.ArrayList;
import java.util.List;

class GoodsMaintainceItemListener
    implements ItemChildClickListener
{

    GoodsMaintainceItemListener(GoodsMaintainceActivity.MyListAdapter adapter, GoodsMaintainceActivity activity)
    {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(View view, int i)
    {
        switch(view.getId())
        {
        default:
            return;

        case R.id.change_btn: 
        {
            Intent intent = new Intent(activity, GoodsChangeActivity.class);
            activity.startActivity(intent);
            return;
        }

        case R.id.delete_btn: 
            // The list handed to showDeleteDialog always holds the single entry "1".
            List list = new ArrayList();
            list.add("1");
            activity.showDeleteDialog(list);
            return;
        }
    }

    final GoodsMaintainceActivity.MyListAdapter adapter;
    final GoodsMaintainceActivity activity;
}
