/*
 * Does the same add-to-cart work for DiscountGoodsActivity's grid. It sends to the login screen
 * when no user is logged in. Otherwise it posts a one-unit YIKAOLAMART-ADDCART request built in
 * the activity's addCartParams. A success reply reaches DiscountGoodsHandler as what 1003, which
 * then asks for the cart totals.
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

class DiscountGoodsAddCartListener implements View.OnClickListener {
    final DiscountGoodsActivity.MyGridAdapter adapter;
    private final Map goodsInfo;

    DiscountGoodsAddCartListener(DiscountGoodsActivity.MyGridAdapter adapter, Map goodsInfo) {
        this.adapter = adapter;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void onClick(View v) {
        if (!UserPrefs.isLoggedIn(MyApplication.app)) {
            Intent intentLogin = new Intent(MyApplication.app, LoginActivity.class);
            adapter.activity.startActivity(intentLogin);
        } else {
            // A fresh map per tap, so no key from an earlier request is sent again; it replaces
            // the activity's previous map.
            adapter.activity.addCartParams = new HashMap();
            adapter.activity.addCartParams.put("JUDGEMETHOD", "YIKAOLAMART-ADDCART");
            adapter.activity.addCartParams.put("m_goodsid", (String) goodsInfo.get("m_goodsid"));
            adapter.activity.addCartParams.put("m_flag", (String) goodsInfo.get("m_flag"));
            String shopId = (String) goodsInfo.get("m_shopid");
            // An empty or null m_shopid becomes "0"; any other value is passed unchanged.
            adapter.activity.addCartParams.put("m_shopid", CommonUtil.isNullOrEmpty(shopId) ? "0" : shopId);
            adapter.activity.addCartParams.put("m_name", (String) adapter.activity.userInfo.get("m_userid"));
            adapter.activity.addCartParams.put("m_session", (String) adapter.activity.userInfo.get("m_session"));
            adapter.activity.addCartParams.put("m_num", "1");
            // The campus key here takes the activity's schoolId, where the DiscountActivity
            // variant uses campusId.
            adapter.activity.addCartParams.put("m_cumpusid", adapter.activity.schoolId);
            adapter.activity.serverDao.ServerRequestCallback(adapter.activity.addCartParams, adapter.activity.requestListener);
        }
    }
}
