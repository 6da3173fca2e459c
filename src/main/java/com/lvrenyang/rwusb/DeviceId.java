/*
 * Holds the vendor and product id pair of one USB device the driver supports.
 */
package com.lvrenyang.rwusb;

/**
 * 驱动支持的USB设备：厂商号与产品号
 */
public class DeviceId {
	public int vid;
	public int pid;

	public DeviceId(int vid, int pid) {
		this.vid = vid;
		this.pid = pid;
	}
}
