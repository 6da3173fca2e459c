/*
 * Receives the result map of a ServerDao request and forwards it to the mall activity's handler as
 * a Message. An ACCESS_DATA_STATE of 1 or 2 is sent as what 1, as is a GET-STORE-LIST reply whose
 * ERRORCODE is not "0000". A GET-STORE-LIST reply with "0000" is sent as what 1001.
 */
package com.renranor.ykl.takeaway;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class TakeAwayRequestListener
    implements ServerDao.RequestListener
{

    TakeAwayRequestListener(TakeAwayMallActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void requestListener(Map result)
    {
        Log.i("INFO", "3" + result.toString());
        // The state must be present as an Integer. Other states fall through to the JUDGEMETHOD
        // check, and replies for any other method send no message.
        int status = ((Integer)result.get("ACCESS_DATA_STATE")).intValue();
        if(status == 1 || status == 2)
        {
            Message msgError = activity.handler.obtainMessage();
            msgError.what = 1;
            msgError.obj = result;
            activity.handler.sendMessage(msgError);
        } else
        if("GET-STORE-LIST".equals(result.get("JUDGEMETHOD"))) 
        {
            if(result.get("ERRORCODE").equals("0000"))
            {
                Message msg = activity.handler.obtainMessage();
                msg.what = 1001;
                msg.obj = result;
                activity.handler.sendMessage(msg);
            } else
            {
                Message msgError = activity.handler.obtainMessage();
                msgError.what = 1;
                msgError.obj = result;
                activity.handler.sendMessage(msgError);
            }
        }
    }

    final TakeAwayMallActivity activity;
}
