/*
 * Connects HomeFragmentActivity to HomeService. On connect it stores the service from the
 * LocalBinder and starts session polling. On disconnect it sets the activity's serviceConnection
 * field to null.
 */
package com.renranor.ykl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renranor.ykl.services.HomeService;

class HomeServiceConnection implements ServiceConnection {
    final HomeFragmentActivity activity;

    HomeServiceConnection(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceConnection = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast needs the binder to be a HomeService.LocalBinder, that is, a service bound in
        // the same process.
        activity.homeService = ((HomeService.LocalBinder) service).getService();
        activity.homeService.startSessionPolling();
    }
}
