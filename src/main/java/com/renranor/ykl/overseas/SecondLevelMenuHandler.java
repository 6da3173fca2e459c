/*
 * Shows server errors for OverSeasSecondLevelClassificationMenu. Only code 1 is handled, and only
 * when msg.obj holds a map: it calls showOriginalView and toasts the map's ERRORDESTRIPTION text.
 * Other codes are ignored.
 */
package com.renranor.ykl.overseas;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class SecondLevelMenuHandler extends Handler{
final OverSeasSecondLevelClassificationMenu menu;
	
	SecondLevelMenuHandler(OverSeasSecondLevelClassificationMenu menu){
		this.menu = menu;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final Map data = (Map) msg.obj;
		String error;
		switch (msg.what) {
		//从服务端返回的错误信息
		case 1:
			if(data != null){
				menu.showOriginalView();
				error = (String) data.get("ERRORDESTRIPTION");
				
				CommonUtil.showToast(MyApplication.app, error);
			}
			break;
		}
	}
}
