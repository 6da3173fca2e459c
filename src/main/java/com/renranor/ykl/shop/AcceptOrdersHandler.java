/*
 * Applies request results to AcceptOrdersFragment's views. What 1 toasts the ERRORDESTRIPTION
 * text, shows the content and ends the list's pull refresh. What 1001 restores the original view,
 * and other codes are ignored.
 */
package com.renranor.ykl.shop;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class AcceptOrdersHandler extends Handler
{

    AcceptOrdersHandler(AcceptOrdersFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // The map is only read for code 1, where a null obj skips all three steps.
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
                fragment.showContent();
                fragment.listView.onRefreshComplete();
            }
            return;

        case 1001: 
            fragment.showOriginalView();
            break;
        }
    }

    final AcceptOrdersFragment fragment;
}
