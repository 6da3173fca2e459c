/*
 * Redraws the upload grid when BitmapLoadRunnable posts what 1; it is created with the adapter, so
 * it runs on the thread that created that adapter.
 */
package com.renranor.ykl.shop;

import android.os.Handler;
import android.os.Message;

class GridAdapterHandler extends Handler
{

    GridAdapterHandler(UpLoadGoodsActivity.GridAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            adapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
        super.handleMessage(message);
    }

    final UpLoadGoodsActivity.GridAdapter adapter;
}
