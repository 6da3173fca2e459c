// Stand-in for the Baidu location SDK's LocationClient (not served): start() reports, on the main looper,
// the last known location Android's LocationManager has from any provider, or nothing when it has none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient implements Runnable {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Posts one report per start(); the Baidu client repeats at the option's scan span.
	 */
	public void start() {
		handler.post(this);
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null || listener == null) {
			return;
		}
		try {
			for (String provider : manager.getAllProviders()) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					listener.onReceiveLocation(new BDLocation(last));
					return;
				}
			}
		} catch (SecurityException noPermission) {
			// no location permission: no fix, as with no provider
		}
	}
}
