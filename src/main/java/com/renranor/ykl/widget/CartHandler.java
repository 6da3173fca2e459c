/*
 * Turns the message codes CartRequestListener sends into changes on the cart popup's shared fields
 * and views. Failures dismiss the loading dialog and toast the server's error text. A loaded cart
 * rebuilds the lists the item listener reads by position, and an empty cart clears the adapter. A
 * successful delete or quantity change reloads the cart and posts a refresh event.
 */
package com.renranor.ykl.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.utils.CommonUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CartHandler extends Handler{

	final ShoppingCartPopup popup;
	CartHandler(ShoppingCartPopup popup){
		super();
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Map map = (Map)msg.obj;
		switch (msg.what) {
		//请求失败
		case 1:
			if(map!=null){
				popup.loadingDialog.dismiss();
				String errorMsg = (String) map.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorMsg);
			}
			break;
			
		//购物车加载成功
		case 1001:
			if(map!=null){
				popup.loadingDialog.dismiss();
				popup.contentView.findViewById(R.id.notice_msg).setVisibility(View.GONE);
				// New lists are filled so that index i of cartIds and goodsNums matches row i of
				// cartInfoList; a reply with two items gives two ids and two quantity strings.
				popup.cartIds = new ArrayList();
				popup.goodsNums = new ArrayList();
				popup.cartInfoList = (List)map.get("SHOPPINGCARTINFO");
				for(int i=0; i < popup.cartInfoList.size(); i++){
					popup.cartIds.add((String)((Map)popup.cartInfoList.get(i)).get("m_cartid"));
					popup.goodsNums.add((String)((Map)popup.cartInfoList.get(i)).get("m_goodsnum"));
				}
				popup.adapter.list = popup.cartInfoList;
				popup.adapter.notifyDataSetChanged();
			}
			break;
			
		//购物车为空
		case 1002:
			popup.loadingDialog.dismiss();
			popup.adapter.list = null;
			popup.contentView.findViewById(R.id.notice_msg).setVisibility(View.VISIBLE);
			popup.adapter.notifyDataSetChanged();
			break;
			
		//删除成功，重新加载
		case 1003:
			
			// Re-sending the stored load request makes its reply arrive again as 1001 or 1002,
			// which redraws the rows.
			popup.serverDao.ServerRequestCallback(popup.requestParams, popup.requestListener);
			EventBus.getDefault().post(new AnyEventType("refresh"));
			break;

		//修改成功，重新加载
		case 1005:
			
			popup.serverDao.ServerRequestCallback(popup.requestParams, popup.requestListener);
			EventBus.getDefault().post(new AnyEventType("refresh"));
			break;
		}
	}
	
}
