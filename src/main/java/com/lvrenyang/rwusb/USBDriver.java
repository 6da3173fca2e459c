/*
 * Base for USB serial chip drivers: subclasses attach, detach, open and close a port, and all
 * share controlTransfer, which forwards to the port's connection.
 */
package com.lvrenyang.rwusb;

/**
 * USB串口芯片驱动基类
 */
public abstract class USBDriver {

	abstract int attachDevice(USBPort port);

	abstract int detachDevice(USBPort port);

	abstract int openPort(USBPort port, PL2303Driver.TTYTermios termios);

	abstract int closePort(USBPort port, PL2303Driver.TTYTermios termios);

	int controlTransfer(USBPort port, int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
		// Passes every argument unchanged and returns the connection's own result.
		return port.connection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
	}
}
