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

    /**
     * Receives discovery broadcasts and adds a row for each found device.
     */
    final SearchBTActivity activity;

    SearchBTReceiver(SearchBTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read before the action check; it is null for the discovery start and finish broadcasts.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            if (device != null) {
                String address = device.getAddress();
                String name = device.getName();
                int conti = device.getBondState();
                // A device with no name, or a name equal to its address, shows as "BT".
                if (name == null) {
                    name = "BT";
                } else if (name.equals(address)) {
                    name = "BT";
                }
                boolean isAbout = false;
                // Devices whose address matches a PRINTERMAC entry in the saved printer list are
                // skipped.
                if (SearchBTActivity.printerList != null && SearchBTActivity.printerList.size() > 0) {
                    for (Object p : SearchBTActivity.printerList) {
                        if (address.equals(((Map) p).get("PRINTERMAC"))) {
                            isAbout = true;
                            break;
                        }
                    }
                }
                // A device found again adds a second row, since nothing here removes duplicates.
                if (!isAbout) {
                    View nview = activity.inflater.inflate(R.layout.item_search_bt, null);
                    TextView item_name = (TextView) nview.findViewById(R.id.item_name);
                    TextView item_status = (TextView) nview.findViewById(R.id.item_status);
                    // The status label shows only for bonded devices.
                    switch (conti) {
                        case BluetoothDevice.BOND_NONE:
                            item_status.setVisibility(View.GONE);
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            item_status.setVisibility(View.GONE);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            item_status.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Each row keeps its own name and address for the connect click.
                    nview.setOnClickListener(new DeviceClickListener(this, name, address));

                    item_name.setText(name);
                    activity.deviceListLayout.addView(nview);
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            // The progress bar shows during discovery and hides when it finishes.
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
