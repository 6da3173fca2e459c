/*
 * Turns a ServerDao reply map into a message for the fragment's handler, so the views are updated
 * on the handler's thread. ACCESS_DATA_STATE 1 or 2 goes out as what 1. Otherwise only a reply
 * whose JUDGEMETHOD is the empty string is forwarded: as 1001 when ERRORCODE is "0000", and as 1
 * for any other code.
 */
package com.renranor.ykl.shop;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class AcceptOrdersRequestListener
    implements ServerDao.RequestListener
{

    AcceptOrdersRequestListener(AcceptOrdersFragment fragment)
    {
        this.fragment = fragment;
    }

    public void requestListener(Map map)
    {
        Log.i("INFO", "3" + map.toString());
        // The cast expects ACCESS_DATA_STATE to be an Integer in every reply map.
        int accessState = ((Integer)map.get("ACCESS_DATA_STATE")).intValue();
        Message message;
        if(accessState == 1 || accessState == 2)
        {
            message = fragment.handler.obtainMessage();
            message.what = 1;
            message.obj = map;
            fragment.handler.sendMessage(message);
            return;
        }
        if("".equals(map.get("JUDGEMETHOD")))
        {
            if(map.get("ERRORCODE").equals("0000"))
            {
                message = fragment.handler.obtainMessage();
                message.what = 1001;
                message.obj = map;
                fragment.handler.sendMessage(message);
                return;
            }
            message = fragment.handler.obtainMessage();
            message.what = 1;
            message.obj = map;
            fragment.handler.sendMessage(message);
            return;
        } else
        {
            return;
        }
    }

    final AcceptOrdersFragment fragment;
}
