/*
 * Scans for Bluetooth devices and connects to a chosen printer through the WorkService thread.
 * onCreate installs the static result handler before starting the service, registers the discovery
 * receiver, asks for the headset profile proxy and starts discovery; onDestroy stops discovery,
 * unregisters the receiver and clears the handler. refreshConnectionState marks rows whose name
 * matches a connected device.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.myprinter.Global;
import com.renranor.ykl.myprinter.WorkService;
import com.renranor.ykl.utils.CommonUtil;

import java.util.List;

/**
 * 搜索蓝牙打印机：列出搜到的设备，点击连接
 */
@ContentView(R.layout.activity_searchbt)
public class SearchBTActivity extends Activity {

	/** 已保存的打印机（PRINTERMAC），搜索时跳过 */
	static List printerList;
	Context context;
	LayoutInflater inflater;
	@ViewInject(R.id.linearlayoutdevices)
	ViewGroup deviceListLayout;
	@ViewInject(R.id.progressBar)
	View progressBar;
	ProgressDialog progressDialog;
	List<BluetoothDevice> connectedDevices;
	BluetoothHeadset connectedHeadset;

	private BluetoothAdapter adapter;
	private SearchBTReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		inflater = LayoutInflater.from(this);
		// Created on the main thread, so the worker's result message is handled there: it
		// dismisses the dialog if one exists and toasts by arg1.
		WorkService.resultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null)
					progressDialog.dismiss();
				CommonUtil.showToast(context, msg.arg1 == 1 ? Global.toast_success : Global.toast_fail);
			}
		};
		// Starting the service creates WorkService.workThread in its onCreate.
		startService(new Intent(this, WorkService.class));

		receiver = new SearchBTReceiver(this);
		// Found, started and finished broadcasts all go to the one receiver.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);

		adapter = BluetoothAdapter.getDefaultAdapter();
		// The headset proxy arrives later, through the listener.
		adapter.getProfileProxy(this, new BluetoothProfileListener(this), BluetoothProfile.HEADSET);
		adapter.startDiscovery();
	}

	/**
	 * 已连接的设备在列表中标为“已连接”
	 */
	void refreshConnectionState() {
		// Matching is by displayed name, so all rows with a connected device's name are marked;
		// rows are only set to connected here, never cleared.
		for (int i = 0; i < deviceListLayout.getChildCount(); i++) {
			View row = deviceListLayout.getChildAt(i);
			String name = ((TextView) row.findViewById(R.id.item_name)).getText().toString();
			// While connectedDevices is null, nothing is marked.
			if (connectedDevices != null) {
				for (BluetoothDevice device : connectedDevices) {
					if (name.equals(device.getName())) {
						TextView status = (TextView) row.findViewById(R.id.item_status);
						status.setText("已连接");
						status.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@OnClick(R.id.back)
	private void backOnClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops discovery and unregisters the receiver so no broadcasts reach a destroyed
		// Activity; with the static handler cleared, WorkThread drops late results.
		adapter.cancelDiscovery();
		unregisterReceiver(receiver);
		WorkService.resultHandler = null;
	}
}
