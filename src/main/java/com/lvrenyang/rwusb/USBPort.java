/*
 * Wraps the open UsbDeviceConnection that driver methods use for their transfers.
 */
package com.lvrenyang.rwusb;

import android.hardware.usb.UsbDeviceConnection;

/**
 * 已打开的USB设备连接
 */
public class USBPort {
	public UsbDeviceConnection connection;

	public USBPort(UsbDeviceConnection connection) {
		this.connection = connection;
	}
}
