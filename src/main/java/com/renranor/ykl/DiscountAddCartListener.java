/*
 * Handles a tap on a DiscountActivity grid item's add-to-cart control. With no logged-in user it
 * opens LoginActivity instead. Otherwise it builds a one-unit YIKAOLAMART-ADDCART request in the
 * activity's shared addCartParams field and sends it through the activity's serverDao. The reply
 * goes to the activity's requestListener.
 */
package com.renranor.ykl;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class DiscountAddCartListener implements View.OnClickListener {
    final DiscountActivity.MyGridAdapter adapter;
    /**
     * One goods entry from the grid's list; only its m_goodsid, m_flag and m_shopid values are
     * read.
     */
    private final Map goodsInfo;

    DiscountAddCartListener(DiscountActivity.MyGridAdapter adapter, Map goodsInfo) {
        this.adapter = adapter;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void onClick(View v) {
        if (!UserPrefs.isLoggedIn(MyApplication.app)) {
            Intent intentLogin = new Intent(MyApplication.app, LoginActivity.class);
            adapter.activity.startActivity(intentLogin);
        } else {
            // A new map on each tap keeps keys from an earlier request out of this one; the
            // activity holds the map, so the last tap's map replaces earlier ones.
            adapter.activity.addCartParams = new HashMap();
            adapter.activity.addCartParams.put("JUDGEMETHOD", "YIKAOLAMART-ADDCART");
            adapter.activity.addCartParams.put("m_goodsid", (String) goodsInfo.get("m_goodsid"));
            adapter.activity.addCartParams.put("m_flag", (String) goodsInfo.get("m_flag"));
            String shopId = (String) goodsInfo.get("m_shopid");
            // A missing or empty shop id is sent as "0". For example, null gives "0" and "12"
            // stays "12".
            adapter.activity.addCartParams.put("m_shopid", CommonUtil.isNullOrEmpty(shopId) ? "0" : shopId);
            // The server's m_name key carries the user's m_userid, and m_session the stored
            // session, both from the activity's userInfo map.
            adapter.activity.addCartParams.put("m_name", (String) adapter.activity.userInfo.get("m_userid"));
            adapter.activity.addCartParams.put("m_session", (String) adapter.activity.userInfo.get("m_session"));
            adapter.activity.addCartParams.put("m_num", "1");
            adapter.activity.addCartParams.put("m_cumpusid", adapter.activity.campusId);
            adapter.activity.serverDao.ServerRequestCallback(adapter.activity.addCartParams, adapter.activity.requestListener);
        }
    }
}
