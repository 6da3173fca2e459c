/*
 * Keeps the Bluetooth search screen's connection state in step with a profile proxy. On connect it
 * copies the proxy's connected devices into the activity, on disconnect it clears the headset only
 * for the HEADSET profile, and both paths end in refreshConnectionState.
 */
package com.renranor.ykl.userCenter;

import android.bluetooth.BluetoothProfile;

class BluetoothProfileListener implements BluetoothProfile.ServiceListener{

    final SearchBTActivity activity;

    BluetoothProfileListener(SearchBTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        activity.connectedDevices = proxy.getConnectedDevices();
        activity.refreshConnectionState();
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            activity.connectedHeadset = null;
        }
        activity.refreshConnectionState();
    }

}
