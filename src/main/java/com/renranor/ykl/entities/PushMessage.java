package com.renranor.ykl.entities;

/** A push message kept on the phone: type "0" order (imgurl holds the order number) or "1" promotion; state "0" unread, "1" read. */
public class PushMessage {
	/**
	 * The database row id, which update uses to match rows.
	 */
	public long id;
	public String type;
	public String imgurl;
	public String title;
	public String content;
	public String datetime;
	public String state;
}
