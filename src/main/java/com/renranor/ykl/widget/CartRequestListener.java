/*
 * Receives each ServerDao response map and forwards it to the popup's handler as a Message whose
 * what code tells CartHandler how to react. An ACCESS_DATA_STATE of 1 or 2 becomes code 1 whatever
 * the method. Otherwise JUDGEMETHOD and ERRORCODE together choose the code. "0000" maps to 1001,
 * 1003 or 1005 for load, delete and modify. "0001" maps to 1002 for a cart load and to 1 for a
 * delete or modify.
 */
package com.renranor.ykl.widget;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class CartRequestListener implements ServerDao.RequestListener{
	
	final ShoppingCartPopup popup;
	CartRequestListener(ShoppingCartPopup popup){
		this.popup = popup;
	}

	@Override
	public void requestListener(Map map) {
		Log.i("INFO", "3"+map.toString());
		int state = (Integer) map.get("ACCESS_DATA_STATE");
		if(state ==1 || state==2){
			Message msg = popup.handler.obtainMessage();
			msg.what = 1;
			msg.obj = map;
			popup.handler.sendMessage(msg);
		}else{
			//获取购物车列表
			if("SHOPPING-CART".equals(map.get("JUDGEMETHOD"))){
				// An ERRORCODE other than "0000" or "0001" sends no message at all.
				if(map.get("ERRORCODE").equals("0000")){
					Message msg = popup.handler.obtainMessage();
					msg.what = 1001;
					msg.obj = map;
					popup.handler.sendMessage(msg);
				}else if(map.get("ERRORCODE").equals("0001")){
					Message msg = popup.handler.obtainMessage();
					msg.what = 1002;
					msg.obj = map;
					popup.handler.sendMessage(msg);
				}
			}
			
			//删除指定ID购物车
			if("DELETE-SHOPPING-CART".equals(map.get("JUDGEMETHOD"))){
				if(map.get("ERRORCODE").equals("0000")){
					Message msg = popup.handler.obtainMessage();
					msg.what = 1003;
					msg.obj = map;
					popup.handler.sendMessage(msg);
				}else if(map.get("ERRORCODE").equals("0001")){
					Message msg = popup.handler.obtainMessage();
					msg.what = 1;
					msg.obj = map;
					popup.handler.sendMessage(msg);
				}
			}
			
			//修改指定ID的购物数量
			if("MODIFY-SHOPPING-CART".equals(map.get("JUDGEMETHOD"))){
				if(map.get("ERRORCODE").equals("0000")){
					Message msg = popup.handler.obtainMessage();
					msg.what = 1005;
					msg.obj = map;
					popup.handler.sendMessage(msg);
				}else if(map.get("ERRORCODE").equals("0001")){
					Message msg = popup.handler.obtainMessage();
					msg.what = 1;
					msg.obj = map;
					popup.handler.sendMessage(msg);
				}
			}
		}
	}
	
}
