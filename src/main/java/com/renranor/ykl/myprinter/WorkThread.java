/*
 * Runs Bluetooth printer connection attempts one at a time on its own looper thread.
 */
package com.renranor.ykl.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.UUID;

/**
 * 在后台依次连接蓝牙打印机（串口服务），结果发给 WorkService.resultHandler
 */
public class WorkThread extends HandlerThread {
	/**
	 * The standard Serial Port Profile UUID.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private Handler handler;
	private BluetoothSocket socket;

	WorkThread() {
		super("WorkThread");
		// The thread must be started before getLooper, which blocks until the looper exists.
		start();
		handler = new Handler(getLooper());
	}

	public void connectBt(final String mac) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int result = 0;
				try {
					// The previous socket is closed first, so at most one connection is held.
					if (socket != null)
						socket.close();
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					// Discovery is cancelled before connecting because an active scan slows the
					// connection.
					adapter.cancelDiscovery();
					socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
					socket.connect();
					result = 1;
				} catch (Exception e) {
					// Any failure leaves the socket null and the result 0.
					socket = null;
				}
				// The result is dropped when no screen has set a handler.
				if (WorkService.resultHandler != null)
					WorkService.resultHandler.obtainMessage(0, result, 0).sendToTarget();
			}
		});
	}
}
