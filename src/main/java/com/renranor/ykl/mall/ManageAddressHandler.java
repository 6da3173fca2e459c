/*
 * Applies address-management replies to the activity. Code 1 shows the error, 1001 builds a new
 * adapter for the fetched list, 1003 clears the shown list, and 1004 requests the list again. The
 * list size is saved as text under "m_addresscount" so that it follows the list that was loaded.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.List;
import java.util.Map;

class ManageAddressHandler extends Handler{
	final ManageAddressActivity activity;
	ManageAddressHandler(ManageAddressActivity activity){
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		Map<String, Object> map = (Map<String, Object>) msg.obj;
		switch (msg.what) {
		/** 错误 */
		case 1:

			if (map != null) {
				activity.loadingDialog.dismiss();
				String errorMessage = (String) map.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorMessage);
				
					activity.showContent() ;
			}
			break;

		/** 获取地址列表显示 */
		case 1001:
            activity.showOriginalView();
			activity.loadingDialog.dismiss();
			if (map != null) {
				activity.addressList = (List<Map<String, Object>>) map.get(
						"MYADDRESS");
				// A fresh adapter is built on each load, and activity.adapter points to it from
				// then on.
				activity.adapter = activity.new MyListAdapter(null);
				activity.adapter.list = activity.addressList;
				activity.addressListView.setAdapter(activity.adapter);

				// The count is stored as a string, e.g. three addresses give "3".
				UserPrefs.putString(activity, "m_addresscount", activity.addressList.size()+"" );
			}

			break;
		/** 获取地址列表空时显示 */
		case 1003:
			activity.loadingDialog.dismiss();
			String errMessage = (String) map.get("ERRORDESTRIPTION");
			CommonUtil.showToast(MyApplication.app, errMessage);
			// Setting the list to null and notifying empties the shown rows. This relies on an
			// adapter made by an earlier 1001 load.
			activity.adapter.list = null;
			activity.adapter.notifyDataSetChanged();
			UserPrefs.putString(activity, "m_addresscount", "0");
			break;
		/** 设为默认地址成功后重新加载列表 */
		case 1004:
			activity.loadingDialog.dismiss();
			// The dialog is shown again with new text. The saved requestParams and listener then
			// reissue the request, and its reply comes back through this handler.
			activity.loadingDialog.show("加载中...");
			activity.serverDao.ServerRequestCallback(activity.requestParams, activity.requestListener);
			break;
		default:
			break;

		}
	}

	

}
