/*
 * A USB driver for a PL2303 USB-serial bridge, built on USBDriver's controlTransfer. attachDevice
 * runs a fixed chain of vendor read and write requests to set up the chip. openPort sends two more
 * vendor writes for the HX type and then calls configurePort. configurePort encodes baud rate,
 * stop bits, parity and data bits into a 7-byte line-coding block, sends it, then sets DTR/RTS and
 * a vendor flow-control value. TTYTermios carries these settings and can pass through an Android
 * Parcel.
 */
package com.lvrenyang.rwusb;

import android.os.Parcel;
import android.os.Parcelable;

import com.lvrenyang.utils.FileUtils;

public class PL2303Driver extends USBDriver {
	
	private static final int SET_LINE_REQUEST_TYPE = 0x21;
	private static final int SET_LINE_CODING = 0x20;
	private static final int GET_LINE_CODING = 0x21;
	private static final int SET_CONTROL_LINE_STATE = 0x22;
	private static final int CONTROL_DTR = 0x01;
	private static final int CONTROL_RTS = 0x02;
	private static final int GET_LINE_CODING_TYPE = 0xa1;
	private static final int SET_LINE_CODING_TYPE = 0x21;
	private static final int VENDOR_WRITE_TYPE = 0x40;
	private static final int VENDOR_WRITE_REQUEST = 0x01;
	private static final int VENDOR_READ_TYPE = 0xc0;
	private static final int VENDOR_READ_REQUEST = 0x01;

	public static DeviceId[] id = new DeviceId[] {
			new DeviceId(0x067b, 0x2303)
	};
	String deviceDescription = "Vitural PL2303 Device.";
	
	private static enum pl2303_type {
		type_0,
		type_1,
		HX 				/* HX version of the pl2303 chip */
	};
	private pl2303_type chipType = pl2303_type.HX;
	
	/**
	 * Vendor IN request that reads one byte into buffers. It returns -1001 for a null port and
	 * otherwise controlTransfer's result, which callers treat as failure when negative.
	 */
	private int readVendor(USBPort port, int value, int index, byte[] buffers) {
		if (port == null)
			return -1001;
		return controlTransfer(port, VENDOR_READ_TYPE, VENDOR_READ_REQUEST,
				value, index, buffers, 1, 100);
	}
	
	/**
	 * Vendor OUT request with no data stage, so the value and index pair makes up the whole
	 * command.
	 */
	private int writeVendor(USBPort port, int value, int index) {
		if (port == null)
			return -1001;
		return controlTransfer(port, VENDOR_WRITE_TYPE, VENDOR_WRITE_REQUEST,
				value, index, null, 0, 100);
	}
	
	/**
	 * Sets the control line state: bit 0 of value is DTR and bit 1 is RTS.
	 */
	private int writeControl(USBPort port, int value) {
		if (port == null)
			return -1001;
		return controlTransfer(port, SET_LINE_REQUEST_TYPE, SET_CONTROL_LINE_STATE,
				value, 0, null, 0, 100);
	}

	@Override
	int attachDevice(USBPort port) {
		
		if (port==null) 
			return -1001;
		
		int ret = 0;
		// chipType is always forced to HX here, so the non-HX branches below never run.
		chipType = pl2303_type.HX;
		// Each step runs only if every earlier one returned a non-negative value, so the first
		// failure leaves ret negative and skips the rest.
		byte[] buffers = new byte[256];
		ret = readVendor(port, 0x8484, 0, buffers);
		if (ret >= 0)
			ret = writeVendor(port, 0x0404, 0);
		if (ret >= 0)
			ret = readVendor(port, 0x8484, 0, buffers);
		if (ret >= 0)
			ret = readVendor(port, 0x8383, 0, buffers);
		if (ret >= 0)
			ret = readVendor(port, 0x8484, 0, buffers);
		if (ret >= 0)
			ret = writeVendor(port, 0x0404, 1);
		if (ret >= 0)
			ret = readVendor(port, 0x8484, 0, buffers);
		if (ret >= 0)
			ret = readVendor(port, 0x8383, 0, buffers);
		if (ret >= 0)
			ret = writeVendor(port, 0, 1);
		if (ret >= 0)
			ret = writeVendor(port, 1, 0);
		if (chipType == pl2303_type.HX) {
			if (ret >= 0)
				ret = writeVendor(port, 2, 0x44);
		} else {
			if (ret >= 0)
				ret = writeVendor(port, 2, 0x24);
		}
		
		FileUtils.DebugAddToFile("usb attach "+(ret >= 0 ? "success":"failed")+" \r\n", FileUtils.sdcard_dump_txt);
		
		// Any negative transfer result becomes -1000, and success becomes 0.
		return (ret >= 0 ? 0 : -1000);
	}

	/**
	 * Detach performs no device I/O.
	 */
	@Override
	int detachDevice(USBPort port) {
		return 0;
	}

	@Override
	int openPort(USBPort port, TTYTermios termios) {
		
		if (port == null || termios == null)
			return -1001;
		
		int ret = 0;
		
		// If either HX vendor write returns a negative value, configurePort is skipped and
		// openPort returns -1000.
		if (pl2303_type.HX == chipType) {
			ret = writeVendor(port, 8, 0);
			if (ret >= 0)
				ret = writeVendor(port, 9, 0);
		}
		
		// configurePort returns 0 whenever port and termios are non-null, which is already checked
		// here, so openPort yields only 0 or -1000.
		if (ret >= 0)
			ret = configurePort(port, termios);
		else 
			ret = -1000;
		
		FileUtils.DebugAddToFile("usb open  "+(ret==0 ? "success":"failed")+" \r\n", FileUtils.sdcard_dump_txt);
		
		return ret;
	}

	@Override
	int closePort(USBPort port, TTYTermios termios) {
		return 0;
	}
	
	private int configurePort(USBPort port, TTYTermios NewTermios) {
		int[] baud_list = new int[]{75, 150, 300, 600, 1200, 1800, 2400,
                3600, 4800, 7200, 9600, 14400, 19200,
                28800, 38400, 57600, 115200, 230400,
                460800, 614400, 921600, 1228800, 2457600,
                3000000, 6000000};
		int i;
		// Laid out as the USB CDC line-coding block: bytes 0-3 hold the baud rate little-endian,
		// byte 4 stop bits, byte 5 parity and byte 6 data bits.
		byte[] buffers = new byte[7];
		
		if (port == null)
			return -1001;
		
		if (NewTermios == null)
			return -1001;
		
		// Pre-fills buffers with the device's current line coding before the fields are
		// overwritten.
		controlTransfer(port, GET_LINE_CODING_TYPE, GET_LINE_CODING, 0, 0, buffers, 7, 100);
		
		// Only 5, 6 and 7 pass through unchanged; any other value, such as 9 or 0, is sent as 8.
		switch (NewTermios.dataBits) {
			case 5:
				buffers[6] = 5;
				break;
			case 6:
				buffers[6] = 6;
				break;
			case 7:
				buffers[6] = 7;
				break;
			default:
				buffers[6] = 8;
				break;
		}
		
		// Exact-match lookup. An unlisted rate such as 250000 leaves i equal to the list length,
		// and 9600 is then written back into the caller's termios object.
		for (i = 0; i < baud_list.length; ++i) {
			if (baud_list[i] == NewTermios.baudrate)
				break;
		}
		
		if (i == baud_list.length)
			NewTermios.baudrate = 9600;
		
		// Non-HX chips are capped at 1228800.
		if (NewTermios.baudrate > 1228800) {
			if (chipType != pl2303_type.HX)
				NewTermios.baudrate = 1228800;
			else if (NewTermios.baudrate > 6000000)
				NewTermios.baudrate = NewTermios.baudrate;
		}
		
		// Above 115200 the rate is sent as a divisor of 384000000 with bit 31 set. Byte 1 starts
		// at 1 and doubles with each divide-by-4 until the divisor fits in a byte. For example,
		// 230400 gives 1666, then 416, then 104, so the bytes are 0x68, 0x04, 0x00, 0x80.
		if (NewTermios.baudrate > 115200) {
			long div = 12 * 32 * 1000000 / NewTermios.baudrate;
			buffers[3] = (byte) 0x80;
			buffers[2] = 0x00;
			buffers[1] = (byte) ((div >= 256L) ? 1 : 0);
			while (div >= 256L) {
				div >>= 2;
				buffers[1] <<= 1;
			}
			buffers[0] = (byte) (div > 256L ? div % 256L : div);
		}
		else {
			// Up to 115200 the rate goes as a plain little-endian integer: 9600 (0x2580) becomes
			// 0x80, 0x25, 0x00, 0x00.
			buffers[0] = (byte) (NewTermios.baudrate & 0xFF);
			buffers[1] = (byte) (NewTermios.baudrate >> 8 & 0xFF);
			buffers[2] = (byte) (NewTermios.baudrate >> 16 & 0xFF);
			buffers[3] = (byte) (NewTermios.baudrate >> 24 & 0xFF);
		}
		
		// Stop bits 1, 1.5 and 2 map to codes 0, 1 and 2.
		switch (NewTermios.stopBits) {
			case ONE:
				buffers[4] = 0;
				break;
			case ONEPFIVE:
				buffers[4] = 1;
				break;
			case TWO:
				buffers[4] = 2;
				break;
			default:
				break;
		}
		
		// Parity codes follow the CDC order none, odd, even, mark, space, so SPACE is 4 and MARK
		// is 3 even though the enum lists them the other way round.
		switch (NewTermios.parity) {
			case NONE:
				buffers[5] = 0;
				break;
			case ODD:
				buffers[5] = 1;
				break;
			case EVEN:
				buffers[5] = 2;
				break;
			case SPACE:
				buffers[5] = 4;
				break;
			case MARK:
				buffers[5] = 3;
				break;
			default:
				break;
		}
		
		controlTransfer(port, SET_LINE_REQUEST_TYPE, SET_LINE_CODING, 0, 0, buffers, 7, 100);
		
		// NONE drops both DTR and RTS because the expression evaluates to 0; DTR_RTS raises both
		// with value 3.
		switch (NewTermios.flowControl) {
		case NONE:
			writeControl(port, (0&(~(CONTROL_DTR|CONTROL_RTS))));
			break;
		case DTR_RTS:
			writeControl(port, (CONTROL_DTR|CONTROL_RTS));
			break;
		}

		buffers[6] = 0;/* clear  charformat */
		buffers[5] = 0;/* clear  parity */
		buffers[4] = 0;/* clear  stopbit */
		buffers[3] = 0;/* clear  */
		buffers[2] = 0;/* clear  */
		buffers[1] = 0;/* clear  */
		buffers[0] = 0;/* clear  */

		controlTransfer(port, GET_LINE_CODING_TYPE, GET_LINE_CODING, 0, 0, buffers, 7, 100);
		
		// A vendor write at value 0 whose index depends on flow control and chip type; index 0 is
		// used when flow control is off.
		if (NewTermios.flowControl == TTYTermios.FlowControl.DTR_RTS) {
			if (chipType == pl2303_type.HX)
				writeVendor(port,0,0x61);
			else
				writeVendor(port,0,0x41);
		} else
			writeVendor(port,0,0);
		
		// Returns 0 whatever the transfers returned, so only the earlier vendor writes can make
		// openPort fail.
		return 0;
	}
	
    /**
     * Serial settings that default to 9600 baud, 8 data bits, no parity, one stop bit and no flow
     * control. configurePort may rewrite baudrate in place.
     */
    public static class TTYTermios implements Parcelable {
        public int baudrate = 9600;
        public enum FlowControl {NONE, DTR_RTS}
        public FlowControl flowControl = FlowControl.NONE; 
        public enum Parity {NONE, ODD, EVEN, SPACE, MARK}
        public Parity parity = Parity.NONE;
        public enum StopBits {ONE, ONEPFIVE, TWO}
        public StopBits stopBits = StopBits.ONE;
        public int dataBits = 8;
        
        public static final Parcelable.Creator CREATOR = new TTYTermiosCreator();
		public TTYTermios(int baudrate, FlowControl flowControl, Parity parity, StopBits stopBits, int dataBits)
		{
			this.baudrate = baudrate;
			this.flowControl = flowControl;
			this.parity = parity;
			this.stopBits = stopBits;
			this.dataBits = dataBits;
		}
		
		/**
		 * Reads the fields in exactly the order writeToParcel writes them, so any change to one
		 * must be mirrored in the other.
		 */
		public TTYTermios(Parcel source)
		{
			baudrate = source.readInt();
			flowControl = (FlowControl) source.readValue(FlowControl.class.getClassLoader());
			parity = (Parity) source.readValue(Parity.class.getClassLoader());
			stopBits = (StopBits) source.readValue(StopBits.class.getClassLoader());
			dataBits = source.readInt();
		}
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(baudrate);
			dest.writeValue(flowControl);
			dest.writeValue(parity);
			dest.writeValue(stopBits);
			dest.writeInt(dataBits);
		}
	}
}
