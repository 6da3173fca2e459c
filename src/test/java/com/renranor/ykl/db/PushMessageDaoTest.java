/*
 * Exercises PushMessageDao against the Robolectric database. Before each test, fill() drops the
 * cached singleton, gets a fresh dao and writes three rows straight through its helper with SQL.
 * The tests then check countByState, the newest-first order of findAllSortedByDatetime and update,
 * all on those three rows.
 */
package com.renranor.ykl.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.entities.PushMessage;

@RunWith(YklTestRunner.class)
public class PushMessageDaoTest {
	private PushMessageDao dao;

	@Before
	public void fill() {
		// Clears the cached dao before getInstance is called again, so each test starts from its
		// own lookup.
		PushMessageDao.instance = null;
		dao = PushMessageDao.getInstance(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = dao.helper.getWritableDatabase();
		// Datetimes are yyyyMMddHHmmss strings, so text order and time order agree. The first two
		// rows have state "0" and the third has state "1".
		String sql = "INSERT INTO push_message (type, imgurl, title, content, datetime, state) VALUES (?, ?, ?, ?, ?, ?)";
		db.execSQL(sql, new Object[] { "0", "A100", "Order", "sent", "20150601120000", "0" });
		db.execSQL(sql, new Object[] { "1", "", "Sale", "half price", "20150603090000", "0" });
		db.execSQL(sql, new Object[] { "1", "", "Old", "read one", "20150530080000", "1" });
	}

	@Test
	public void countsByState() {
		assertEquals(2, dao.countByState("0"));
		assertEquals(1, dao.countByState("1"));
	}

	@Test
	public void newestComesFirst() {
		List<PushMessage> messages = dao.findAllSortedByDatetime();
		// Newest first: Sale (20150603090000), then Order (20150601120000), then Old
		// (20150530080000).
		assertEquals("Sale", messages.get(0).title);
		assertEquals("Order", messages.get(1).title);
		assertEquals("Old", messages.get(2).title);
		assertEquals("A100", messages.get(1).imgurl);
	}

	@Test
	public void updateMarksAMessageRead() {
		PushMessage message = dao.findAllSortedByDatetime().get(0);
		message.state = "1";
		dao.update(message);
		assertEquals(1, dao.countByState("0"));
		// Updating Sale to state "1" leaves Order as the only "0" row, so the count drops from 2
		// to 1.
		assertEquals("1", dao.findAllSortedByDatetime().get(0).state);
	}
}
