package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;

/**
 * Confirm button of the cancel dialog; sends a state update that cancels this order.
 */
class CancelOrderClickListener implements View.OnClickListener {
	final GoodsWattingFragment fragment;
	private final AlertDialog dialog;
	private final String orderNo;

	CancelOrderClickListener(GoodsWattingFragment fragment, AlertDialog dialog, String orderNo) {
		this.fragment=fragment;
		this.dialog = dialog;
		this.orderNo = orderNo;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		// The request map is kept on the fragment as pendingMap, and the reply comes back as code
		// 1004 on the handler.
		fragment.pendingMap = new HashMap();
		fragment.pendingMap.put("JUDGEMETHOD", "ORDERMANAGE-UPDATESTATE");
		fragment.pendingMap.put("m_name", fragment.userInfo.get("m_userid"));
		fragment.pendingMap.put("m_session", fragment.userInfo.get("m_session"));
		fragment.pendingMap.put("m_orderno", orderNo);
		fragment.pendingMap.put("m_state", "4");//状态，4已取消
		// m_flag "1" is passed as a fixed value along with the cancel state.
		fragment.pendingMap.put("m_flag", "1");
		fragment.dialogHelper.show("取消中...");
		fragment.serverDao.ServerRequestCallback(fragment.pendingMap, fragment.requestListener);
	}
}
