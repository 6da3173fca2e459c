/*
 * Applies server results to EvaluateWattingFragment through codes sent by
 * EvaluateWaitingRequestListener, with msg.obj holding the response map. Code 1 reports an error,
 * 1001 loads the orders, 1002 shows the empty state, 1003 confirms a submission, and 1005 sends
 * fragment.requestParams again through serverDao with the same listener.
 */
package com.renranor.ykl.orders;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

class EvaluateWaitingHandler extends Handler{
final EvaluateWattingFragment fragment;
	
	EvaluateWaitingHandler(EvaluateWattingFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		final Map data = (Map) msg.obj;
		String error;
		switch (msg.what) {
		//从服务端返回的错误信息
		case 1:
			fragment.showOriginalView();
			// Without a response map only showOriginalView runs, and the dialog and refresh
			// indicator are left as they are.
			if(data != null){
				fragment.dialogHelper.dismiss();
				error = (String) data.get("ERRORDESTRIPTION");				
				CommonUtil.showToast(MyApplication.app, error);
				fragment.showContent();
				fragment.pullListView.onRefreshComplete();
			}
			break;
		case 1001:
			fragment.showOriginalView();
			if(data != null){
				// The fetched list becomes both fragment.orders and the adapter's list as one
				// shared reference.
				fragment.orders = (ArrayList<Map<String, String>>) data.get("ORDERINFO");
				fragment.adapter.list = fragment.orders;
				fragment.orderNoList = new ArrayList();
		        // orderNoList is rebuilt in adapter row order because
		        // EvaluateWaitingItemClickListener reads it at position - 1, so row 1 opens the
		        // order number from ORDERINFO[0].
		        for(int i = 0; i < fragment.orders.size(); i++){
		            fragment.orderNoList.add((String) ((Map)fragment.orders.get(i)).get("m_orderno"));
		        }
				fragment.adapter.notifyDataSetChanged();
				fragment.pullListView.onRefreshComplete();
				
			}
			break;
		case 1002:
			fragment.showOriginalView();
			fragment.pullListView.onRefreshComplete();
			String err = (String) data.get("ERRORDESTRIPTION");
			fragment.showEmptyMessage(err);
			fragment.adapter.list = null;
			fragment.adapter.notifyDataSetChanged();
			break;
		case 1003:
			CommonUtil.showToast(fragment.getActivity(), "提交成功");
			fragment.dialogHelper.dismiss();
			break;
		case 1005:
			fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
			break;
		}
	}
}
