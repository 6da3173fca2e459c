/*
 * Checks UserPrefs as the store of login state. Before each test a login reply and a campus are
 * saved, and each test then checks what remains after logout or clearSession. Logout drops the
 * user info and the phone but keeps the campus. clearSession drops the session and the login flag
 * but keeps the phone.
 */
package com.renranor.ykl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import com.renranor.ykl.YklTestRunner;

@RunWith(YklTestRunner.class)
public class UserPrefsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void logIn() {
		Map<String, Object> reply = new HashMap<>();
		reply.put("m_userid", "13800000000");
		reply.put("m_session", "s1");
		// A value that is not a string sits among the strings, so saveUserInfo must accept mixed
		// value types.
		reply.put("ACCESS_DATA_STATE", 0);
		UserPrefs.saveUserInfo(context, reply);
		UserPrefs.saveLoginState(context);
		Map<String, String> campus = new HashMap<>();
		campus.put("cumpusid", "7");
		campus.put("cumpusname", "East");
		UserPrefs.saveCampus(context, campus);
	}

	@Test
	public void loginKeepsTheUserAndSession() {
		assertTrue(UserPrefs.isLoggedIn(context));
		// isLoggedIn must also answer true when given a null context.
		assertTrue(UserPrefs.isLoggedIn(null));
		assertEquals("13800000000", UserPrefs.getUserInfo(context).get("m_userid"));
		assertEquals("s1", UserPrefs.getSessionId(context));
		// getCampusId takes no context, yet it returns the campus id saved in setUp.
		assertEquals("7", UserPrefs.getCampusId());
	}

	@Test
	public void logoutForgetsTheUserButNotTheCampus() {
		UserPrefs.logout(context);
		assertFalse(UserPrefs.isLoggedIn(context));
		assertTrue(UserPrefs.getUserInfo(context).isEmpty());
		// After logout the phone reads as an empty string, not null.
		assertEquals("", UserPrefs.getPhone(context));
		assertEquals("East", UserPrefs.getCampus(context).get("cumpusname"));
	}

	@Test
	public void clearedSessionLogsOutAndKeepsThePhone() {
		UserPrefs.clearSession(context);
		assertFalse(UserPrefs.isLoggedIn(context));
		// clearSession leaves the session id null, while logout above empties the whole user info.
		assertNull(UserPrefs.getSessionId(context));
		assertEquals("13800000000", UserPrefs.getPhone(context));
	}
}
