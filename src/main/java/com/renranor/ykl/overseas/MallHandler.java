/*
 * Receives messages for OverSeasMallActivity, but its switch has only a default branch, so every
 * message is ignored after the base handling.
 */
package com.renranor.ykl.overseas;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class MallHandler extends Handler{
final OverSeasMallActivity activity;
	
	MallHandler(OverSeasMallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final Map data = (Map) msg.obj;
		
		switch (msg.what) {
		default:
			break;
		}
	}
}
