/*
 * Adds one unit of a goods item to the cart when its button in the shop menu list is tapped. A
 * logged-out user is sent to login instead. The request goes through the menu's serverDao, and its
 * reply comes back to the menu's requestListener keyed by the YIKAOLAMART-ADDCART method.
 */
package com.renranor.ykl.takeaway;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class ShopMenuAddCartListener implements View.OnClickListener {
    final ShopSecondLevelClassificationMenu.MySubListAdapter adapter;
    /**
     * Holds the row's data. Only m_goodsid is read from it.
     */
    private final Map params;

    ShopMenuAddCartListener(ShopSecondLevelClassificationMenu.MySubListAdapter adapter, Map params) {
        this.adapter = adapter;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // When the user is logged out, no cart request is sent. The tap only opens LoginActivity,
        // started from the menu.
        if (!UserPrefs.isLoggedIn(MyApplication.app)) {
            Intent intent = new Intent(MyApplication.app, LoginActivity.class);
            adapter.menu.startActivity(intent);
        } else {
            // The user may have logged in since the menu was made (a logged-out tap leads to login).
            adapter.menu.userInfo = UserPrefs.getUserInfo(adapter.menu.hostActivity);
            // m_name carries the user id, and m_num "1" asks for a single unit per tap. m_shopid
            // and m_cumpusid come from the menu and from the stored campus id.
            Map map = new HashMap();
            map.put("JUDGEMETHOD", "YIKAOLAMART-ADDCART");
            map.put("m_goodsid", (String) params.get("m_goodsid"));
            map.put("m_name", (String)
                    adapter.menu.userInfo.get("m_userid"));
            map.put("m_session", (String)
                    adapter.menu.userInfo.get("m_session"));
            map.put("m_num", "1");
            map.put("m_flag", "2");
            map.put("m_shopid", adapter.menu.shopId);
            map.put("m_cumpusid", UserPrefs.getCampusId());
            adapter.menu.serverDao.ServerRequestCallback(map, adapter.menu.requestListener);
        }
    }
}
