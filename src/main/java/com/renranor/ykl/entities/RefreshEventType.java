package com.renranor.ykl.entities;

/** An EventBus event; the subscribers read only the first value. */
public class RefreshEventType {
	private final String eventStr;

	/**
	 * extra is accepted but not stored, so getEventStr is all that is kept.
	 */
	public RefreshEventType(String eventStr, String extra) {
		this.eventStr = eventStr;
	}

	public String getEventStr() {
		return eventStr;
	}
}
