/*
 * On a click of the attached view, it closes the dialog, shows a loading message and sends the
 * request that makes this row's address the default.
 */
package com.renranor.ykl.mall;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class SetDefaultClickListener implements View.OnClickListener{
	final ManageAddressActivity activity;
	private final AlertDialog dialog;
	private final String addressId;
	SetDefaultClickListener(ManageAddressActivity activity,AlertDialog dialog,String addressId){
		this.activity = activity;
		this.dialog = dialog;
		this.addressId = addressId;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.loadingDialog.show("设定中...");
		// The reply goes to the activity's shared requestListener, which turns a "0000" answer
		// into a reload of the list.
		Map<String,Object> requestParams=new HashMap<String, Object>();
		requestParams.put("JUDGEMETHOD", "ADDRESSMANAGW-SETDEFAULT");
		// The user id is sent under the m_name key, and the address id under m_address.
		requestParams.put("m_name", (String)activity.userInfo.get("m_userid"));
		requestParams.put("m_session", (String)activity.userInfo.get("m_session"));
		requestParams.put("m_address", addressId);
		activity.serverDao.ServerRequestCallback(requestParams, activity.requestListener);
	}

}
