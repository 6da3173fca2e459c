/*
 * An event object carrying one message string, fixed at construction.
 */
package com.renranor.ykl.entities;

public class AnyEventType {
	private final String msg;

	public AnyEventType(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
