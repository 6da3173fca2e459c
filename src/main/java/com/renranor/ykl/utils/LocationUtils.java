/*
 * Holds only the callback type for reporting a Location together with a fromLast flag.
 */
package com.renranor.ykl.utils;

import android.location.Location;

public class LocationUtils {

	public interface LocationCallback {
		void onLocationFound(Location location, boolean fromLast);
	}
}
