/*
 * Fills the Bluetooth search screen from discovery broadcasts. Each ACTION_FOUND device that is
 * not a saved printer gets an inflated row with its name, a bonded marker and a
 * DeviceClickListener. Discovery start and finish show and hide the progress bar. Saved printers
 * are matched by address against PRINTERMAC in the static SearchBTActivity.printerList.
 */
package com.renranor.ykl.userCenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renranor.ykl.R;

import java.util.Map;

/**
 * 蓝牙搜索回调
 */
class SearchBTReceiver extends BroadcastReceiver {

    final SearchBTActivity activity;

    SearchBTReceiver(SearchBTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The extra is read for every action, but only the ACTION_FOUND branch uses it.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            if (device != null) {
                String address = device.getAddress();
                String name = device.getName();
                int bondState = device.getBondState();
                // A missing name, or a name equal to the address, is shown as "BT", so a row never
                // shows a null label or a bare address.
                if (name == null) {
                    name = "BT";
                } else if (name.equals(address)) {
                    name = "BT";
                }
                boolean isSavedPrinter = false;
                // A null or empty printerList leaves isSavedPrinter false, so every found device
                // is listed.
                if (SearchBTActivity.printerList != null && SearchBTActivity.printerList.size() > 0) {
                    for (Object p : SearchBTActivity.printerList) {
                        if (address.equals(((Map) p).get("PRINTERMAC"))) {
                            isSavedPrinter = true;
                            break;
                        }
                    }
                }
                if (!isSavedPrinter) {
                    View row = activity.inflater.inflate(R.layout.item_search_bt, null);
                    TextView nameView = (TextView) row.findViewById(R.id.item_name);
                    TextView statusView = (TextView) row.findViewById(R.id.item_status);
                    // Only BOND_BONDED shows the status view; BOND_NONE and BOND_BONDING hide it.
                    switch (bondState) {
                        case BluetoothDevice.BOND_NONE:
                            statusView.setVisibility(View.GONE);
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            statusView.setVisibility(View.GONE);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            statusView.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Rows are appended without checking earlier rows, so a device reported twice
                    // is listed twice.
                    row.setOnClickListener(new DeviceClickListener(this, name, address));

                    nameView.setText(name);
                    activity.deviceListLayout.addView(row);
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
