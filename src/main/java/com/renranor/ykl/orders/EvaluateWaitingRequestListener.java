/*
 * Turns each raw server response into a Message for the fragment's handler, so the UI work runs in
 * EvaluateWaitingHandler instead of in this callback. If ACCESS_DATA_STATE is 1 or 2, the message
 * is always the error code 1. Otherwise JUDGEMETHOD picks the request type, and ERRORCODE "0000"
 * or "0001" picks success or failure.
 */
package com.renranor.ykl.orders;

import android.os.Message;
import android.util.Log;

import com.renranor.ykl.server.ServerDao;

import java.util.Map;

class EvaluateWaitingRequestListener implements ServerDao.RequestListener{
final EvaluateWattingFragment fragment;
	
	EvaluateWaitingRequestListener(EvaluateWattingFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void requestListener(Map data) {
		
		Log.i("INFO", "3" + data.toString());
		// Status values other than 1 and 2 fall through to the per-request checks below.
		int status = (Integer) data.get("ACCESS_DATA_STATE");
		if (status == 1
				|| status == 2) {
			final Message message = fragment.handler.obtainMessage();
			message.what = 1;
			message.obj = data;
			fragment.handler.sendMessage(message);
		} else {
			// For the order list query, "0000" sends 1001 to fill the list and "0001" sends 1002
			// for the empty state. Any other code sends nothing.
			if ("USER-ORDER-INFO".equals(data.get("JUDGEMETHOD"))) {
                if (data.get("ERRORCODE").equals("0000")) {
                	//返回值处理成功
                	final Message message = fragment.handler.obtainMessage();
                	message.what = 1001;
                	message.obj = data;
                	fragment.handler.sendMessage(message);                	
                } else if (data.get("ERRORCODE").equals("0001")) {
                	//返回值处理失败
                	final Message message = fragment.handler.obtainMessage();
                	message.what = 1002;
                	message.obj = data;
                	fragment.handler.sendMessage(message);  
                }
			}
			// For this request and the state update below, a "0001" failure reuses code 1, so the
			// handler toasts the server's ERRORDESTRIPTION.
			if ("ADVICES-BACK".equals(data.get("JUDGEMETHOD"))) {
                if (data.get("ERRORCODE").equals("0000")) {
                	//返回值处理成功
                	final Message message = fragment.handler.obtainMessage();
                	message.what = 1003;
                	message.obj = data;
                	fragment.handler.sendMessage(message);                	
                } else if (data.get("ERRORCODE").equals("0001")) {
                	//返回值处理失败
                	final Message message = fragment.handler.obtainMessage();
                	message.what = 1;
                	message.obj = data;
                	fragment.handler.sendMessage(message);  
                } 
			}
			// A successful state update sends 1005, which makes the handler send the stored
			// request again.
			if ("ORDERMANAGE-UPDATESTATE".equals(data.get("JUDGEMETHOD"))) {
                if (data.get("ERRORCODE").equals("0000")) {
                	//返回值处理成功
                	final Message message = fragment.handler.obtainMessage();
                	message.what = 1005;
                	message.obj = data;
                	fragment.handler.sendMessage(message);                	
                } else if (data.get("ERRORCODE").equals("0001")) {
                	//返回值处理失败
                	final Message message = fragment.handler.obtainMessage();
                	message.what = 1;
                	message.obj = data;
                	fragment.handler.sendMessage(message);  
                } 
			}
		}

	}

}
