package com.renranor.ykl.entities;

/** An EventBus event; its subscribers read nothing from it. */
public class SubmitOrderType {

	/**
	 * msg is not stored, so any string, null included, is fine.
	 */
	public SubmitOrderType(String msg) {
	}
}
