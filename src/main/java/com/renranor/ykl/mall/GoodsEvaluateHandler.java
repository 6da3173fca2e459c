/*
 * Acts on the messages that the request listener posts for a comment submission. Code 1 shows the
 * server's error text, and code 1001 reports success, returns the order number and closes the
 * screen.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.entities.RefreshEventType;
import com.renranor.ykl.utils.CommonUtil;
import com.ypy.eventbus.EventBus;

import java.util.Map;

class GoodsEvaluateHandler extends Handler {
	final GoodsEvaluateActivity activity;

	GoodsEvaluateHandler(GoodsEvaluateActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Map<String, Object> map = (Map<String, Object>) msg.obj;
		switch (msg.what) {
		/** 错误 */
		case 1:

			// A null map is ignored here, which also leaves the loading dialog showing.
			if (map != null) {

				String errorMessage = (String) map.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorMessage);
				activity.loadingDialog.dismiss();
			}
			break;

		
		  // 评价提交成功
		case 1001:
		  
		 if (map != null) { 
			 activity.loadingDialog.dismiss();
		 CommonUtil.showToast(activity, "提交成功");
		 // The order number goes back with result code 1 and is also posted on EventBus with the
		 // tag "evaluate_c", so subscribers can refresh that order.
		 Intent intent=new Intent();
		 intent.putExtra("orderno", activity.orderNo);
		 activity.setResult(1, intent);
		 
		 EventBus.getDefault().post(new RefreshEventType("evaluate_c",activity.orderNo));
		 activity.finish();
		  } 
		  break;

		default:
			break;
		}
	}

}
