/*
 * Toast texts for a Bluetooth printer connection: connecting, succeeded and failed.
 */
package com.renranor.ykl.myprinter;

public class Global {
	public static String toast_connecting = "正在连接";
	public static String toast_success = "连接成功";
	public static String toast_fail = "连接失败";
}
