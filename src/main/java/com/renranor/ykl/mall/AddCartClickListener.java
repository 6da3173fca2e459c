/*
 * Handles a tap on a goods grid cell's add-to-cart control. A logged-out user is sent to the login
 * screen. Otherwise an add-cart request for one unit is built on the owning activity and sent
 * through a new ServerDao, and the reply goes to the activity's requestListener.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 部件的事件监听
 */
class AddCartClickListener implements View.OnClickListener {
    final SearchgoodsListActivity.MyGridAdapter adapter;

    @Override
    public void onClick(View v) {

        // When logged out nothing is added; the user has to tap again after logging in.
        if (!UserPrefs.isLoggedIn(MyApplication.app)) {
            Intent intent = new Intent(MyApplication.app, LoginActivity.class);
            adapter.activity.startActivity(intent);
        } else {
            // Both the parameter map and the ServerDao are replaced on every tap, so one request
            // never reuses the previous tap's map.
            adapter.activity.addCartParams = new HashMap();
            adapter.activity.serverDao = new ServerDao(adapter.activity);

            adapter.activity.addCartParams.put("JUDGEMETHOD", "YIKAOLAMART-ADDCART");
            // The goods id is read from the adapter's list at the stored position when tapped,
            // while m_flag and m_shopid come from the goodsMap captured when the listener was
            // created.
            adapter.activity.addCartParams.put("m_goodsid", ((Map) adapter.list.get(position)).get("m_goodsid"));
            adapter.activity.addCartParams.put("m_name", (String) adapter.activity.userInfo.get("m_userid"));
            adapter.activity.addCartParams.put("m_session", (String) adapter.activity.userInfo.get("m_session"));
            adapter.activity.addCartParams.put("m_num", "1");
            adapter.activity.addCartParams.put("m_flag", (String) goodsMap.get("m_flag"));
            String shopId = (String) goodsMap.get("m_shopid");
            // A null or empty shop id is sent as "0".
            if (CommonUtil.isNullOrEmpty(shopId)) shopId = "0";
            adapter.activity.addCartParams.put("m_shopid", shopId);
            adapter.activity.addCartParams.put("m_cumpusid", UserPrefs.getCampusId());
            adapter.activity.serverDao.ServerRequestCallback(adapter.activity.addCartParams, adapter.activity.requestListener);


        }


    }

    private final int position;
    private final Map goodsMap;

    AddCartClickListener(SearchgoodsListActivity.MyGridAdapter adapter, int position, Map goodsMap) {
        this.adapter = adapter;
        this.position = position;
        this.goodsMap = goodsMap;
    }
}
