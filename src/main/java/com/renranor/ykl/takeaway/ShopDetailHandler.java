/*
 * Applies the shop detail fragment's server replies on the handler's thread. Code 1001 stores the
 * store rows in the fragment and fills its header picture and text views from the first row. Code
 * 1 shows the server's error text, and any other code is ignored.
 */
package com.renranor.ykl.takeaway;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.utils.ToastUtils;

import java.util.List;
import java.util.Map;

class ShopDetailHandler extends Handler {
    final ShopdetailFragment fragment;

    ShopDetailHandler(ShopdetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map map = (Map) msg.obj;

        switch (msg.what) {
            case 1001:
                // showOriginalView runs before the null check, so even a 1001 with no map restores
                // the normal view.
                fragment.showOriginalView();
                if (map != null) {
                    // dataList is kept on the fragment rather than in a local, so other fragment
                    // code can read the same rows.
                    fragment.dataList = (List<Map<String, String>>) map.get("STOREDEATIDLINFO");

                    // The header image loads asynchronously from the m_storeheadpic value through
                    // XUtilsHolder.
                    XUtilsHolder.getBitmapUtils(fragment.getActivity())
                            .display(fragment.shopPicture, fragment.dataList.get(0).get("m_storeheadpic"));
                    // Every field comes from row 0, so STOREDEATIDLINFO must hold at least one
                    // entry.
                    fragment.shopNameText.setText(fragment.dataList.get(0).get("m_storename"));
                    fragment.timeText.setText(fragment.dataList.get(0).get("m_businesstime"));
                    fragment.introductionText.setText(
                            fragment.dataList.get(0).get("m_introduction"));
                    fragment.addressText.setText(fragment.dataList.get(0).get("m_shopaddress"));
                    fragment.phoneText.setText(fragment.dataList.get(0).get("m_merchantsphone"));
                }
                break;
            case 1:
                // Unlike the goods handlers, this one skips the toast when the map is null,
                // instead of failing on the lookup.
                if (map != null) {
                    ToastUtils.showToast(MyApplication.app, (String) map.get("ERRORDESTRIPTION"));
                }
                break;
        }
    }
}
