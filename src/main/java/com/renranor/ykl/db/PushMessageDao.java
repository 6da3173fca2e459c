/*
 * Keeps push messages in a single SQLite table in ykl.db behind a lazily created singleton. It
 * counts rows by state, lists all rows newest first and rewrites one row by id. The helper creates
 * the table on the first database open, and its onUpgrade does nothing.
 */
package com.renranor.ykl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renranor.ykl.entities.PushMessage;

import java.util.ArrayList;

/** The push messages in the app's database (the push receiver stores them). */
public class PushMessageDao {
	static final String TABLE = "push_message";
	static PushMessageDao instance;
	final SQLiteOpenHelper helper;

	private PushMessageDao(Context context) {
		// The database file is opened lazily, on the first getReadableDatabase or
		// getWritableDatabase call.
		helper = new SQLiteOpenHelper(context, "ykl.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
						+ " imgurl TEXT, title TEXT, content TEXT, datetime TEXT, state TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; the application context is
	 * kept so the static field holds no Activity.
	 */
	public static synchronized PushMessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new PushMessageDao(context.getApplicationContext());
		}
		return instance;
	}

	public int countByState(String state) {
		// Runs a COUNT with the state bound as a query argument.
		return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE, "state=?",
				new String[] { state });
	}

	/** Newest first. */
	public ArrayList<PushMessage> findAllSortedByDatetime() {
		ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
		// datetime is TEXT, so rows are ordered by string comparison, which follows time order
		// only when all values share one fixed-width format.
		Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "datetime DESC");
		while (c.moveToNext()) {
			PushMessage m = new PushMessage();
			// getColumnIndexOrThrow throws at once if a column is missing.
			m.id = c.getLong(c.getColumnIndexOrThrow("id"));
			m.type = c.getString(c.getColumnIndexOrThrow("type"));
			m.imgurl = c.getString(c.getColumnIndexOrThrow("imgurl"));
			m.title = c.getString(c.getColumnIndexOrThrow("title"));
			m.content = c.getString(c.getColumnIndexOrThrow("content"));
			m.datetime = c.getString(c.getColumnIndexOrThrow("datetime"));
			m.state = c.getString(c.getColumnIndexOrThrow("state"));
			messages.add(m);
		}
		c.close();
		return messages;
	}

	public void update(PushMessage m) {
		ContentValues values = new ContentValues();
		values.put("type", m.type);
		values.put("imgurl", m.imgurl);
		values.put("title", m.title);
		values.put("content", m.content);
		values.put("datetime", m.datetime);
		values.put("state", m.state);
		// Every column except id is overwritten, so the caller passes a complete message; null
		// fields become NULL in the row.
		helper.getWritableDatabase().update(TABLE, values, "id=?", new String[] { String.valueOf(m.id) });
	}
}
