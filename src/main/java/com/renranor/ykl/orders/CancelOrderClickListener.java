/*
 * Confirms a cancel from the goods-waiting dialog. It closes the dialog, builds an
 * ORDERMANAGE-UPDATESTATE request for the one order number given at construction, shows a progress
 * dialog and sends the request through the fragment's serverDao.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;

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
		// The request map is kept on the fragment as cancelParams, and the reply comes back as code
		// 1004 on the handler.
		fragment.cancelParams = new HashMap();
		fragment.cancelParams.put("JUDGEMETHOD", "ORDERMANAGE-UPDATESTATE");
		fragment.cancelParams.put("m_name", fragment.userInfo.get("m_userid"));
		fragment.cancelParams.put("m_session", fragment.userInfo.get("m_session"));
		fragment.cancelParams.put("m_orderno", orderNo);
		fragment.cancelParams.put("m_state", "4");//状态，4已取消
		fragment.cancelParams.put("m_flag", "1");
		// GoodsWattingHandler dismisses this progress dialog when the success reply arrives, then
		// reloads the list.
		fragment.dialogHelper.show("取消中...");
		fragment.serverDao.ServerRequestCallback(fragment.cancelParams, fragment.requestListener);
	}
}
