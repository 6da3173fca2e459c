/*
 * Handles taps on a cart row's minus, plus and delete controls. It fills the popup's shared delete
 * or modify parameter maps and sends them through the popup's ServerDao with the popup's request
 * listener. The row position indexes cartIds and goodsNums, so those lists must already be filled
 * by a successful cart load. Replies are routed by CartRequestListener to CartHandler, which
 * reloads the cart after a change.
 */
package com.renranor.ykl.widget;

import android.view.View;

import com.renranor.ykl.R;

import callback.OnChildClickListener;

import java.util.ArrayList;
import java.util.List;

class CartItemActionListener implements OnChildClickListener{

	final ShoppingCartPopup popup;
	CartItemActionListener(ShoppingCartPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onChildClick(View v, int position, String name) {
		switch (v.getId()) {
		case R.id.minus:
			// Minus on a quantity of exactly "1" deletes the item instead of sending a quantity of
			// 0; a quantity of "3" instead becomes a modify request with m_goodsnum "2".
			if(((String)popup.goodsNums.get(position)).equals("1")){
				//删除购物车商品
				List cartIdList = new ArrayList();
				cartIdList.add((String)popup.cartIds.get(position));
				popup.deleteParams.put("JUDGEMETHOD", "DELETE-SHOPPING-CART");
				// The delete request takes a list of cart ids, here a one-element list holding the
				// tapped row's id.
				popup.deleteParams.put("m_cartid", cartIdList);
				popup.deleteParams.put("m_name", (String)popup.userInfo.get("m_userid"));
				popup.deleteParams.put("m_session", (String)popup.userInfo.get("m_session"));
				popup.loadingDialog.show("删除中...");
				popup.serverDao.ServerRequestCallback(popup.deleteParams, popup.requestListener);
				
			}else{
				//修改购物车商品
				popup.modifyParams.put("JUDGEMETHOD", "MODIFY-SHOPPING-CART");
				popup.modifyParams.put("m_name", (String)popup.userInfo.get("m_userid"));
				popup.modifyParams.put("m_session", (String)popup.userInfo.get("m_session"));
				popup.modifyParams.put("m_cartid", popup.cartIds.get(position));
				// goodsNums holds strings, so the count is parsed, decremented and turned back
				// into a string; a non-numeric value would make Integer.valueOf throw
				// NumberFormatException.
				popup.modifyParams.put("m_goodsnum", String.valueOf(Integer.valueOf((String)popup.goodsNums.get(position)) - 1));
				popup.serverDao.ServerRequestCallback(popup.modifyParams, popup.requestListener);
			}
			
			break;
		case R.id.plus:
			//修改购物车商品
			popup.modifyParams.put("JUDGEMETHOD", "MODIFY-SHOPPING-CART");
			popup.modifyParams.put("m_name", (String)popup.userInfo.get("m_userid"));
			popup.modifyParams.put("m_session", (String)popup.userInfo.get("m_session"));
			popup.modifyParams.put("m_cartid", popup.cartIds.get(position));
			popup.modifyParams.put("m_goodsnum", String.valueOf(Integer.valueOf((String)popup.goodsNums.get(position)) + 1));
			popup.serverDao.ServerRequestCallback(popup.modifyParams, popup.requestListener);
			
			break;
			
		case R.id.delete_btn:
			
			List cartIdList = new ArrayList();
			cartIdList.add((String)popup.cartIds.get(position));
			popup.deleteParams.put("JUDGEMETHOD", "DELETE-SHOPPING-CART");
			popup.deleteParams.put("m_cartid", cartIdList);
			popup.deleteParams.put("m_name", (String)popup.userInfo.get("m_userid"));
			popup.deleteParams.put("m_session", (String)popup.userInfo.get("m_session"));
			popup.loadingDialog.show("删除中...");
			popup.serverDao.ServerRequestCallback(popup.deleteParams, popup.requestListener);
			
			break;
		}
	}}
