/*
 * Updates the usable red packet fragment. what=1 toasts ERRORDESTRIPTION; what=1001 puts the
 * reply's MYPOCKETUSEABLE list into the adapter and redraws it. Both call showOriginalView on the
 * fragment.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

class ValidRedPacketHandler extends Handler {
    final ValidRedPagketFragment fragment;

    ValidRedPacketHandler(ValidRedPagketFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Map<String, Object> result = (Map<String, Object>) msg.obj;

        switch (msg.what) {
            case 1:
                if (result != null) {
                    String errorDes = (String) result.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errorDes);
                    fragment.showOriginalView();
                }
                break;
            case 1001:
                // showOriginalView runs before the null check, so it is called even for a 1001
                // with no obj. A reply without MYPOCKETUSEABLE sets the adapter list to null.
                fragment.showOriginalView();
                if (result != null) {
                    fragment.redPackets = (ArrayList<Map<String, Object>>) result.get("MYPOCKETUSEABLE");
                    fragment.adapter.list = fragment.redPackets;
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
