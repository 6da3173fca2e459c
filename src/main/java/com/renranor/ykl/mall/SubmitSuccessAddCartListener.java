/*
 * Adds one unit of a recommended item to the cart from the order success screen, or opens
 * LoginActivity when the user is not logged in. It fills the activity's shared addCartParams from
 * goodsMap and the activity's userInfo. It then sends them through the activity's serverDao.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
class SubmitSuccessAddCartListener implements View.OnClickListener {

	// The item's own map, which supplies the goods id, flag and shop id for the request.
	private final Map goodsMap;
	final SubmitSuccessActivity.MyGridAdapter adapter;

	SubmitSuccessAddCartListener(
			SubmitSuccessActivity.MyGridAdapter adapter,
			Map goodsMap) {
		this.adapter = adapter;
		this.goodsMap = goodsMap;
	}

	public void onClick(View view) {
		if (!UserPrefs.isLoggedIn(MyApplication.app)) {
			adapter.activity.startActivity(new Intent(MyApplication.app,
					LoginActivity.class));
		} else {
			// A new addCartParams is made per click; the reply goes to the activity's requestListener,
			// which posts 1003 on success.
			adapter.activity.addCartParams = new HashMap();
			adapter.activity.addCartParams.put("JUDGEMETHOD",
					"YIKAOLAMART-ADDCART");
			adapter.activity.addCartParams.put(
					"m_goodsid", (String) this.goodsMap.get("m_goodsid"));
			// userInfo is read from the activity as it stands. Unlike
			// SecondLevelAddCartClickListener, it is not reloaded here, so it must already be set
			// before this click.
			adapter.activity.addCartParams.put("m_name",
					(String) adapter.activity.userInfo.get("m_userid"));
			adapter.activity.addCartParams.put("m_session",
					(String) adapter.activity.userInfo.get("m_session"));
			adapter.activity.addCartParams.put("m_num", "1");
			adapter.activity.addCartParams.put(
					"m_flag", (String) this.goodsMap.get("m_flag"));
			String shopId = (String) goodsMap.get("m_shopid");
			// A null or empty shop id becomes "0".
			adapter.activity.addCartParams.put("m_shopid", CommonUtil.isNullOrEmpty(shopId)?"0":shopId);
			adapter.activity.addCartParams.put("m_cumpusid", UserPrefs.getCampusId());
			Log.i("INFO",
					"shopcartMap---:" + adapter.activity.addCartParams.toString());
			adapter.activity.serverDao.ServerRequestCallback(
					adapter.activity.addCartParams, adapter.activity.requestListener);
		}
	}
}
