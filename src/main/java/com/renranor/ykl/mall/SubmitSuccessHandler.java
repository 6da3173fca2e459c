/*
 * Applies server replies to SubmitSuccessActivity on the handler's thread, as queued by
 * SubmitSuccessRequestListener. Code 1 shows the error text, and 1001 fills the score and the
 * GUESTYOULIKE grid. Code 1002 sends the order update again, and 1003 confirms an add to cart.
 */
package com.renranor.ykl.mall;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
@SuppressWarnings({ "rawtypes", "unchecked" })
class SubmitSuccessHandler extends Handler {
	final SubmitSuccessActivity activity;
	SubmitSuccessHandler(SubmitSuccessActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		Map resultMap = (Map) message.obj;
		switch (message.what) {
		default:
			return;
		case 1:
			if (resultMap != null) {
				String errorMessage = (String) resultMap.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorMessage);
			}
			return;
		case 1001:
			if (resultMap != null) {
				activity.jifenTv.setText((String) resultMap
						.get("m_score"));
				activity.itemList = ((List) resultMap.get("GUESTYOULIKE"));
				activity.gridAdapter.list = activity.itemList;
				activity.gridAdapter.notifyDataSetChanged();
				// The original view is restored only when a map arrives.
				activity.showOriginalView();
			}
			return;
		case 1002:
			// A 1002 comes from an UPDATE-ORDER reply that was not "0000", so this rebuilds the
			// same request for orderNo and resends it to requestListener. This repeats until a
			// "0000" or an access-state error arrives.
			activity.updateOrderParams = new HashMap();
			activity.updateOrderParams.put("JUDGEMETHOD", "UPDATE-ORDER");
			activity.updateOrderParams.put("m_name",
					(String) activity.userInfo.get("m_userid"));
			activity.updateOrderParams.put("m_session",
					(String) activity.userInfo.get("m_session"));
			activity.updateOrderParams.put("m_orderno", activity.orderNo);
			activity.updateOrderParams.put("m_cumpusid", UserPrefs.getCampusId());
			activity.serverDao.ServerRequestCallback(activity.updateOrderParams,
					activity.requestListener);
			return;
		case 1003:
			CommonUtil.showToast(activity, "成功加入购物车");
			return;
		}
	}
}
