/*
 * Static helpers that look up the device id through DeviceIdHelper and send it, with a session id
 * and app key, through HttpClient.getInstance(context); fetch returns the request's result, while
 * fetchAsync passes a ResponseCallback instead.
 */
package com.ut.device;

import android.content.Context;

import deviceclient.HttpClient;
import deviceinfo.DeviceIdHelper;

public class DeviceUtils {
	
	/**
	 * 获取设备ID
	 */
	public static String getDeviceId(Context context){
		return DeviceIdHelper.getDeviceId(context);
	}
	
	public static String fetch(String sessionId,String appKey, Context context){
		return HttpClient.getInstance(context).request(sessionId,appKey, getDeviceId(context));
	}
	
	public static void fetchAsync(String sessionId,String appKey, Context context,ResponseCallback responseCallback){
		HttpClient.getInstance(context).request(sessionId,appKey, getDeviceId(context),responseCallback);
	}
}
