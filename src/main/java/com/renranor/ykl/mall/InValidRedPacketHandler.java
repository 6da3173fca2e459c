/*
 * Applies red-packet history replies to the fragment. Code 1 toasts the error and calls
 * showContent, and code 1001 replaces the adapter's list and refreshes it.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

class InValidRedPacketHandler extends Handler{
	final InValidRedPagketFragment2 fragment;
	InValidRedPacketHandler(InValidRedPagketFragment2 fragment){
		this.fragment = fragment;
	}
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		Map<String, Object> map = (Map<String, Object>) msg.obj;
		switch (msg.what) {
		/** 错误 */
		case 1:
			if (map != null) {
				String errorMessage = (String) map.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorMessage);
					fragment.showContent() ;
			}
			break;
		/** 获取历史红包列表 */
		case 1001:

			// showOriginalView runs before the null check, so the view is restored even when the
			// reply carries no map.
			fragment.showOriginalView();
			if (map != null) {

				// The list read from MYPOCKETUSEABLE is shared by fragment.dataList and the
				// adapter.
				fragment.dataList = (ArrayList<Map<String, Object>>) map.get("MYPOCKETUSEABLE");
				fragment.adapter.list = fragment.dataList;
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;

		}	
	}
}
