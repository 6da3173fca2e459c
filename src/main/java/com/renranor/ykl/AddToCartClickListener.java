/*
 * Handles a tap on a hot-goods grid cell's add-to-cart control. A user who is not logged in is
 * sent to the login screen. Otherwise an add-cart request for one unit of the tapped goods is
 * built in the activity's shared addCartParams map and sent through the activity's serverDao. The
 * reply goes to the activity's requestListener.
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

class AddToCartClickListener implements android.view.View.OnClickListener {

    private final Map goodsData;
    final HotGoodsActivity.MyGridAdapter gridAdapter;

    AddToCartClickListener(HotGoodsActivity.MyGridAdapter gridAdapter,Map goodsData) {
        this.gridAdapter = gridAdapter;
        this.goodsData = goodsData;
    }

    @Override
    public void onClick(View view) {
    	// 判断是否登录
    	if(!UserPrefs.isLoggedIn(MyApplication.app)){
			Intent intent = new Intent(MyApplication.app, LoginActivity.class);
			gridAdapter.activity.startActivity(intent);
		} else {// 如果已经登录
			// A fresh map is made on each tap, so no keys from an earlier request carry over; it
			// lives on the activity rather than in a local variable.
			gridAdapter.activity.addCartParams = new HashMap(); 
			// HotGoodsResponseListener checks this same JUDGEMETHOD value to pick its add-cart
			// branch.
			gridAdapter.activity.addCartParams.put("JUDGEMETHOD", "YIKAOLAMART-ADDCART");
			gridAdapter.activity.addCartParams.put("m_goodsid", (String) goodsData.get("m_goodsid"));
			gridAdapter.activity.addCartParams.put("m_flag", (String) goodsData.get("m_flag"));
			String shopId = (String) goodsData.get("m_shopid");
			// A null or empty shop id is sent as "0".
			gridAdapter.activity.addCartParams.put("m_shopid", CommonUtil.isNullOrEmpty(shopId) ? "0" : shopId);
			// The user id and session come from the activity's userInfo, which is filled while
			// logged in.
			gridAdapter.activity.addCartParams.put("m_name", (String) gridAdapter.activity.userInfo.get("m_userid"));
			gridAdapter.activity.addCartParams.put("m_session", (String) gridAdapter.activity.userInfo.get("m_session"));
			gridAdapter.activity.addCartParams.put("m_num", "1");
			gridAdapter.activity.addCartParams.put("m_cumpusid", gridAdapter.activity.schoolId);
			gridAdapter.activity.serverDao.ServerRequestCallback(gridAdapter.activity.addCartParams, gridAdapter.activity.requestListener);
		}
    }

}
