/*
 * Maps the server's reply to the locate-by-coordinates request onto the activity's two locate
 * messages. ERRORCODE 0000 posts 257 with the reply map, which shows the nearby campus; any other
 * code posts 258, which shows the manual-choice text.
 */
package com.renranor.ykl.home;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

/**
 * 请求当前地理位置的反馈监听方法
 */
class LocateRequestListener implements ServerDao.RequestListener {
    final ChooseMyLocationActvity activity;

    LocateRequestListener(ChooseMyLocationActvity activity) {
        this.activity = activity;
    }

    /**
     * Request listener.
     * <p/>
     * 监听请求并根据请求结果进行页面显示修改
     * 此处进行了检查Message内容中是否由ERRORCODE关键字
     * 如果存在且符合则解析响应并进行页面修改
     * 如果不存在或者不符合则说明反馈错误，进行显示响应错误响应的处理
     *
     * @param map the map
     */
    public void requestListener(Map map) {
        Log.i("22222222", "33333333333" + map);
        // If map is null the exception is swallowed and errorCode stays null, so the else branch runs.
        String errorCode = null;
        try {
            errorCode = String.valueOf(map.get("ERRORCODE"));
        } catch (Exception e) {
        }
        if (!CommonUtil.isNullOrEmpty(errorCode)) {
            // 成功
            if (map.get("ERRORCODE").equals("0000")) {
                // obtainMessage gives a Message whose target is messageHandler, so sendMessage
                // delivers it to that handler.
                Message message = activity.messageHandler.obtainMessage();
                // Code 257 carries the whole reply so that the activity can read m_schoolname and
                // m_schoolid from it.
                message.what = 257;
                message.obj = map;
                activity.messageHandler.sendMessage(message);
                //跟新页面内容
            } else {
                Message message = activity.messageHandler.obtainMessage();
                map.put("error", "请手动选择学校~");
                message.what = 258;
                message.obj = map;
                activity.messageHandler.sendMessage(message);
                //跟新页面内容
            }
        } else {
            // This sends the same message as the non-0000 branch, so the activity cannot tell a
            // missing code from a wrong one.
            Message message = activity.messageHandler.obtainMessage();
            map.put("error", "请手动选择学校~");
            message.what = 258;
            message.obj = map;
            activity.messageHandler.sendMessage(message);
            //跟新页面内容
        }
    }
}
