/*
 * Turns server replies into updates of the all-orders fragment on the handler's thread. Each reply
 * arrives as a Message whose what code names the outcome and whose obj is the reply map. Errors
 * end the progress and refresh and show a toast; a successful query refills the list and the order
 * numbers; an empty result clears the list; a service-phone reply starts a call. Codes 1005 and
 * 1006 report finished submissions, and 1006 also re-sends the list query with the fragment's
 * stored params.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renranor.ykl.mall.SubmitSuccessActivity;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AllOrdersHandler extends Handler{
	final AllOrdersFragment fragment;
	AllOrdersHandler(AllOrdersFragment fragment){this.fragment=fragment;}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The cast happens before the switch, so every case works on the same map, and most cases
		// check it for null first.
		Map map = (Map)msg.obj;
		switch (msg.what) {
		case 1:
			if(map != null){
				fragment.progressHelper.dismiss();
				String errorText = (String)map.get("ERRORDESTRIPTION");
				CommonUtil.showShortToast(errorText);
				fragment.showContent();
				fragment.showOriginalView();
				fragment.orderListView.onRefreshComplete();
			}
			break;
		case 1001:
				fragment.showOriginalView();
				if(map != null){
					// orderNoList keeps only the order numbers, in the same order as orderItems, so
					// positions in both line up.
					fragment.orderItems = (ArrayList)map.get("ORDERINFO");
					fragment.orderNoList = new ArrayList();
					for(int i = 0;i < fragment.orderItems.size();i++){
						fragment.orderNoList.add((String)((Map)fragment.orderItems.get(i)).get("m_orderno"));
					}
					fragment.listAdapter.list = fragment.orderItems;
					fragment.listAdapter.notifyDataSetChanged();
					fragment.orderListView.onRefreshComplete();
				}
			break;
		case 1002:
			fragment.showOriginalView();
			fragment.orderListView.onRefreshComplete();
			String errorText = (String) map.get("ERRORDESTRIPTION");
			fragment.showEmptyMessage(errorText);
			fragment.listAdapter.list = null;
			fragment.listAdapter.notifyDataSetChanged();
			
			break;
		case 1003:
			if(map != null){
				//获取"SERVICEPHONE"数据
				//拨打的电话uri
				Uri telUri = Uri.parse("tel://"+ ((Map)((List)map.get("SERVICEPHONE")).get(0)).get("m_phone"));
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL,telUri);
				fragment.getActivity().startActivity(intent);
			}
			break;

		case 1005:
			CommonUtil.showToast(fragment.getActivity(), "提交成功");
			fragment.progressHelper.dismiss();
			break;
		case 1006:
		//订单状态更新
			fragment.progressHelper.dismiss();
			// The list query is sent again with the saved params so the order's new state shows in
			// the list.
			fragment.serverDao.ServerRequestCallback(fragment.params, fragment.requestListener);
			// A selectedState of "4" is reported as a cancel. Any other state counts as a
			// confirmed receipt, which also opens SubmitSuccessActivity with the order number and
			// flag 1.
			if(TextUtils.equals("4", fragment.selectedState)){
				CommonUtil.showShortToast("取消成功");
			}else{
				CommonUtil.showShortToast("确认收货成功");
				Intent intent = new Intent(fragment.getActivity(),SubmitSuccessActivity.class);
				intent.putExtra("orderNo", fragment.selectedOrderNo);
				intent.putExtra("flag", 1);
				fragment.startActivity(intent);
			}
			
			break;
		}	
	}
}
