package com.renranor.ykl.entities;

/** An EventBus event; its subscribers read nothing from it. */
public class LoginEventType {

	/**
	 * msg is ignored; only the event's type carries meaning.
	 */
	public LoginEventType(String msg) {
	}
}
