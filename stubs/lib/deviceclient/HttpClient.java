// Stand-in for the client of the device-tracking server that com.ut.device.DeviceUtils calls.
// That server can't be had: the stand-in sends nothing and answers with no result (null).
package deviceclient;

import android.content.Context;

import com.ut.device.ResponseCallback;

public class HttpClient {
	private static HttpClient instance;

	public static synchronized HttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public String request(String sessionId, String appKey, String deviceId) {
		return null;
	}

	public void request(String sessionId, String appKey, String deviceId, ResponseCallback callback) {
		callback.onResponse(request(sessionId, appKey, deviceId));
	}
}
