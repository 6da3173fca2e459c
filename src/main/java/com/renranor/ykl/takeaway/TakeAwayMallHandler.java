/*
 * Runs on the thread that owns this Handler and applies the result maps that
 * TakeAwayRequestListener posts to the mall screen. Both message kinds first restore a view, end
 * the list's refresh state and dismiss the progress dialog. A what of 1 then shows the server's
 * error description as a toast. A what of 1001 replaces the store list and rebuilds the parallel
 * id and name lists that ShopItemClickListener reads by row.
 */
package com.renranor.ykl.takeaway;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TakeAwayMallHandler extends Handler
{
    final TakeAwayMallActivity activity;

    TakeAwayMallHandler(TakeAwayMallActivity activity)
    {
        super();
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Both cases read the result map that TakeAwayRequestListener puts in msg.obj.
        Map result = (Map)msg.obj;
        switch(msg.what)
        {
            case 1:
                activity.showContent();
                activity.listView.onRefreshComplete();
                activity.progressDialog.dismiss();
                if(result != null)
                {
                    String errorStatus = (String)result.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errorStatus);
                }
                break;

            case 1001: 
                activity.showOriginalView();
                activity.listView.onRefreshComplete();
                activity.progressDialog.dismiss();
                if(result != null)
                {
                    // shopIds and shopNames are rebuilt in step with shopList, so index i in each
                    // refers to the same store.
                    activity.shopList = (List)result.get("STORELIST");
                    activity.shopIds = new ArrayList();
                    activity.shopNames = new ArrayList();
                    for(int i = 0; i < activity.shopList.size(); i++)
                    {
                        activity.shopIds.add((String)((Map)activity.shopList.get(i)).get("m_shopid"));
                        activity.shopNames.add((String)((Map)activity.shopList.get(i)).get("m_storename"));
                    }

                    // The adapter is pointed at the new list before notifyDataSetChanged, so the
                    // redraw reads the fresh stores rather than the previous list.
                    activity.shopAdapter.list = activity.shopList;
                    activity.shopAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
