/*
 * Forwards search-screen server replies to the activity's handler. The hot-search reply
 * (GETHOT-SEARCHCONTENT) becomes code 1001 on ERRORCODE 0000 and code 1 on 0001, and any reply
 * with ACCESS_DATA_STATE 1 or 2 becomes code 1.
 */
package com.renranor.ykl.mall;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

/**
 * 数据请求回调接口实现.
 */
class SearchRequestListener implements ServerDao.RequestListener {
    final SearchActivity activity;

    SearchRequestListener(SearchActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestListener(Map requestData) {
        Log.i("INFO", "3" + requestData.toString());
        Message message;
        // States 1 and 2 skip the JUDGEMETHOD check entirely; every other state reaches it.
        int ACCESS_DATA_STATE = (Integer) requestData.get("ACCESS_DATA_STATE");

        if (ACCESS_DATA_STATE != 1 && ACCESS_DATA_STATE != 2) {

            //msg can be any type,it is object
            if ("GETHOT-SEARCHCONTENT".equals(requestData.get("JUDGEMETHOD"))) {

                // Other error codes, and other JUDGEMETHOD values, send no message.
                if (requestData.get("ERRORCODE").equals("0000")) {

                    message = activity.handler.obtainMessage();
                    message.what = 1001;
                    // The whole reply map goes as obj, and the handler reads GOODSINFO from it.
                    message.obj = requestData;
                    activity.handler.sendMessage(message);
                } else if (requestData.get("ERRORCODE").equals("0001")) {
                    message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = requestData;
                    activity.handler.sendMessage(message);
                }
            }

        } else {
            message = activity.handler.obtainMessage();
            message.what = 1;
            message.obj = requestData;
            activity.handler.sendMessage(message);
        }
    }
}
