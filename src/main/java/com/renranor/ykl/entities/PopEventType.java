/*
 * An event object carrying one message string, fixed at construction.
 */
package com.renranor.ykl.entities;

public class PopEventType {
	private final String msg;

	public PopEventType(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
