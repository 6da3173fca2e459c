/*
 * Routes ServerDao's reply for the category fetch to GoodsTypeActivity's handler.
 * ACCESS_DATA_STATE 1 or 2 becomes what 1, and a STOREADD-GETCLASSIFY reply becomes 1001 when
 * ERRORCODE is "0000", else 1. Replies for any other JUDGEMETHOD send nothing.
 */
package com.renranor.ykl.shop;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class GoodsTypeRequestListener
    implements ServerDao.RequestListener
{

    GoodsTypeRequestListener(GoodsTypeActivity activity)
    {
        this.activity = activity;
    }

    public void requestListener(Map map)
    {
        Log.i("INFO", "3" + map.toString());
        int accessState = ((Integer)map.get("ACCESS_DATA_STATE")).intValue();
        Message message;
        if(accessState == 1 || accessState == 2)
        {
            message = activity.handler.obtainMessage();
            message.what = 1;
            message.obj = map;
            activity.handler.sendMessage(message);
            return;
        }
        // Comparing from the constant side means a missing JUDGEMETHOD gives false instead of a
        // NullPointerException; ERRORCODE is then read directly, so it must be present.
        if("STOREADD-GETCLASSIFY".equals(map.get("JUDGEMETHOD")))
        {
            if(map.get("ERRORCODE").equals("0000"))
            {
                message = activity.handler.obtainMessage();
                message.what = 1001;
                message.obj = map;
                activity.handler.sendMessage(message);
                return;
            }
            message = activity.handler.obtainMessage();
            message.what = 1;
            message.obj = map;
            activity.handler.sendMessage(message);
        }
    }

    final GoodsTypeActivity activity;
}
