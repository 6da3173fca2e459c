/*
 * Sends each found location to the server as an ACCORDING-POSITIONING request with longitude and
 * latitude as decimal strings; the reply goes to HomeFragment's locationRequestListener.
 */
package com.renranor.ykl.mainfragment;

import android.location.Location;

import com.renranor.ykl.utils.LocationUtils;

import java.util.HashMap;
import java.util.Map;

class LocationReportCallback implements LocationUtils.LocationCallback {
    final HomeFragment homeFragment;

    LocationReportCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onLocationFound(Location location, boolean fromLast) {
        // A null location sends nothing; fromLast doesn't change what is sent.
        if (location != null) {
            Map<String, String> map = new HashMap();
            map.put("JUDGEMETHOD", "ACCORDING-POSITIONING");
            String longitude = String.valueOf(location.getLongitude());
            String latitude = String.valueOf(location.getLatitude());
            // x carries longitude and y latitude, e.g. 116.39 and 39.9 go out as "116.39" and
            // "39.9".
            map.put("m_coordinate_x", longitude);
            map.put("m_coordinate_y", latitude);
            this.homeFragment.serverDao.ServerRequestCallback(map, this.homeFragment.locationRequestListener);
        }
    }
}
