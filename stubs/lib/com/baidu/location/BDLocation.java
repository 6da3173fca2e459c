// Stand-in for the Baidu location SDK's BDLocation (not served): a fix from Android's LocationManager.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location location;

	public BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
