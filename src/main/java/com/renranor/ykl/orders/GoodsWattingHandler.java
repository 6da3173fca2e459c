/*
 * Applies the reply maps posted by GoodsRequestListener to the goods-waiting fragment on the
 * handler's thread. Errors become a toast. A successful query refills the adapter and the order
 * numbers; an empty result clears the list. A service-phone reply starts a call, and a successful
 * cancel re-sends the list query with the fragment's stored requestParams.
 */
package com.renranor.ykl.orders;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GoodsWattingHandler extends Handler{
	final GoodsWattingFragment fragment;
	GoodsWattingHandler(GoodsWattingFragment fragment){this.fragment=fragment;}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Map map = (Map)msg.obj;
		switch (msg.what) {
		case 1:
			if(map != null){
				String errorText = (String)map.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorText);
				fragment.showOriginalView();
				// Ending the refresh here as well stops the pull-to-refresh header from staying in
				// its loading state after a failure.
				fragment.pullListView.onRefreshComplete();
			}
			break;
		case 1001:
			fragment.showOriginalView();
			if(map != null){
				// orderNoList holds the order numbers in list order; OrderItemClickListener reads them
				// by row.
				fragment.orderNoList = new ArrayList<String>();
				fragment.orders = (ArrayList)map.get("ORDERINFO");
				for(int i = 0;i < fragment.orders.size();i++){
					fragment.orderNoList.add((String)((Map)fragment.orders.get(i)).get("m_orderno"));
				}
				// The adapter shares the same list object as fragment.orders, so both always show
				// the same rows.
				fragment.adapter.list = fragment.orders;
				fragment.adapter.notifyDataSetChanged();
				fragment.pullListView.onRefreshComplete();
			}
			break;
		case 1002:
			fragment.showOriginalView();
			fragment.pullListView.onRefreshComplete();
			String errorText = (String) map.get("ERRORDESTRIPTION");
			fragment.showEmptyMessage(errorText);
			fragment.adapter.list = null;
			fragment.adapter.notifyDataSetChanged();
			break;
		case 1003:
			if(map != null){
				//获取"SERVICEPHONE"数据
				//拨打的电话uri
				Uri telUri = Uri.parse("tel://"+ ((Map)((List)map.get("SERVICEPHONE")).get(0)).get("m_phone"));
				Intent intent = new Intent(Intent.ACTION_CALL,telUri);
				fragment.getActivity().startActivity(intent);
			}
			break;
		case 1004:
			fragment.dialogHelper.dismiss();

			CommonUtil.showLongToast("取消成功");
			// The same requestParams used for the list query are sent again, so the list shows the
			// cancelled order's new state.
			fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
		default:
			break;
		}
	}
}
