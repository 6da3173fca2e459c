/*
 * Adds one unit of a grid item to the cart when its add button is tapped, or sends the user to
 * LoginActivity when not logged in. The request is built in the menu's shared addCartParams and
 * sent through a new ServerDao. The reply goes to the menu's goodsRequestListener.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class SecondLevelAddCartClickListener implements View.OnClickListener {

	/**
	 * Index into adapter.list that picks the goods id; the flag and shop id come from goodsMap
	 * instead.
	 */
	private final int position;
	private final Map goodsMap;
	final SecondLevelClassificationMenu.MyGridAdapter adapter;

	SecondLevelAddCartClickListener(
			SecondLevelClassificationMenu.MyGridAdapter adapter, int position,Map goodsMap) {
		this.adapter = adapter;
		this.position = position;
		this.goodsMap = goodsMap;
	}

	public void onClick(View view) {
		if (!UserPrefs.isLoggedIn(MyApplication.app)) {
			adapter.menu.startActivity(new Intent(MyApplication.app,
					LoginActivity.class));
		} else {
			// A fresh map is built on every click, so no parameters carry over from an earlier
			// request held in addCartParams.
			adapter.menu.addCartParams = new HashMap();
			// The user may have logged in since the menu was made (a logged-out tap leads to login).
			adapter.menu.userInfo = UserPrefs.getUserInfo(adapter.menu.mallActivity);
			// A new ServerDao is made on each click, bound to the menu's mallActivity.
			adapter.menu.serverDao = new ServerDao(adapter.menu.mallActivity);
			adapter.menu.addCartParams.put(
					"JUDGEMETHOD", "YIKAOLAMART-ADDCART");
			// The item is read from the adapter's current list at click time, so that list must
			// still hold an entry at position.
			adapter.menu.addCartParams.put("m_goodsid",
					(String) ((Map) adapter.list.get(position)).get("m_goodsid"));
			adapter.menu.addCartParams.put("m_name",
					(String) adapter.menu.userInfo.get("m_userid"));
			adapter.menu.addCartParams.put("m_session",
					(String) adapter.menu.userInfo.get("m_session"));
			// Each tap asks for exactly one unit.
			adapter.menu.addCartParams.put("m_num", "1");
			adapter.menu.addCartParams.put("m_flag",
					(String) goodsMap.get("m_flag"));
			String shopId = (String) goodsMap.get("m_shopid");
			// A null or empty shop id is sent as "0".
			adapter.menu.addCartParams.put("m_shopid", CommonUtil.isNullOrEmpty(shopId)?"0":shopId);
			adapter.menu.addCartParams.put("m_cumpusid", UserPrefs.getCampusId());
			Log.i("INFO",
					"ADDCART----:" + adapter.menu.addCartParams.toString());
			adapter.menu.serverDao.ServerRequestCallback(
					adapter.menu.addCartParams, adapter.menu.goodsRequestListener);
		}
	}
}
