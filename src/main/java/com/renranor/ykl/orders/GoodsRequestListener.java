/*
 * Receives each server reply map for the goods-waiting screen and posts it to the fragment's
 * handler, so the UI work runs on the handler's thread. The Message's what code names the outcome.
 * An ACCESS_DATA_STATE of 1 or 2 goes straight to code 1; otherwise JUDGEMETHOD picks the request
 * and ERRORCODE picks the code.
 */
package com.renranor.ykl.orders;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class GoodsRequestListener implements ServerDao.RequestListener {
	final GoodsWattingFragment fragment;
	GoodsRequestListener(GoodsWattingFragment fragment){this.fragment=fragment;}
	@Override
	public void requestListener(Map params) {
		Log.i("INFO", "3" + params.toString());
		// Unboxing to int means every reply map must carry ACCESS_DATA_STATE as an Integer.
		int state = (Integer)params.get("ACCESS_DATA_STATE");
		if(state == 1 || state == 2){
			Message msg = fragment.handler.obtainMessage();
			msg.what = 1;
			msg.obj = params;
			fragment.handler.sendMessage(msg);
		}else{
			if("USER-ORDER-INFO".equals(params.get("JUDGEMETHOD"))){
				// Only 0000 and 0001 are mapped. Any other ERRORCODE posts no message, so the list
				// is left as it was and the refresh is not ended.
				if(params.get("ERRORCODE").equals("0000")){
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1001;
					msg.obj = params;
					fragment.handler.sendMessage(msg);
				}else if(params.get("ERRORCODE").equals("0001")){
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1002;
					msg.obj = params;
					fragment.handler.sendMessage(msg);
				}
			}
			if("GETADVICES-SERVICEPHONE".equals(params.get("JUDGEMETHOD"))){
				if(params.get("ERRORCODE").equals("0000")){
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1003;
					msg.obj = params;
					fragment.handler.sendMessage(msg);
				}else if(params.get("ERRORCODE").equals("0001")){
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1;
					msg.obj = params;
					fragment.handler.sendMessage(msg);
				}
			}
			if("ORDERMANAGE-UPDATESTATE".equals(params.get("JUDGEMETHOD"))){
				if(params.get("ERRORCODE").equals("0000")){
					Message msg = fragment.handler.obtainMessage();
					// Code 1004 makes GoodsWattingHandler dismiss the progress dialog and reload
					// the list.
					msg.what = 1004;
					msg.obj = params;
					fragment.handler.sendMessage(msg);
				}else if(params.get("ERRORCODE").equals("0001")){
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1;
					msg.obj = params;
					fragment.handler.sendMessage(msg);
				}
			}
		}
	}
}
