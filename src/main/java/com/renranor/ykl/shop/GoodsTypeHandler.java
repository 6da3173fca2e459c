/*
 * Fills GoodsTypeActivity's category list from the messages GoodsTypeRequestListener sends. What 1
 * toasts the server's error text. What 1001 reads CLASSIFYLIST into two parallel lists, ids and
 * names, then shows the names.
 */
package com.renranor.ykl.shop;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GoodsTypeHandler extends Handler
{

    GoodsTypeHandler(GoodsTypeActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        Map map = (Map)message.obj;
        switch(message.what)
        {
        default:
            return;

        case 1:
            if(map != null)
            {
                String errorText = (String)map.get("ERRORDESTRIPTION");
                CommonUtil.showToast(MyApplication.app, errorText);
            }
            break;

        case 1001: 
            if(map != null)
            {
                // Fresh lists each time, so a second reply replaces the categories rather than
                // appending; a null map leaves the old lists in place.
                activity.classifyNames = new ArrayList<String>();
                activity.classifyIds = new ArrayList<String>();
                activity.classifyList = (List)map.get("CLASSIFYLIST");
                int i = 0;
                while(i < activity.classifyList.size()) 
                {
                    // Both lists share one index: with two entries, ids [a, b] and names [x, y],
                    // tapping row 1 returns b with y.
                    activity.classifyIds.add((String)((Map)activity.classifyList.get(i)).get("m_classifyid"));
                    activity.classifyNames.add((String)((Map)activity.classifyList.get(i)).get("m_classifyname"));
                    i++;
                }
                activity.adapter.list = activity.classifyNames;
                activity.adapter.notifyDataSetChanged();
                return;
            }
            break;
        }
    }

    final GoodsTypeActivity activity;
}
