package com.renranor.ykl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renranor.ykl.application.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user (the String values of the login reply, keys m_userid, m_session, m_role, ...),
 * the login state and the chosen campus (cumpusid, cumpusname), in SharedPreferences. Logging out
 * forgets the user but keeps the campus. A null Context stands for the application.
 */
public class UserPrefs {
	private static final String LOGIN = "login";

	private static SharedPreferences prefs(Context context, String name) {
		return (context == null ? MyApplication.app : context).getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static SharedPreferences user(Context context) {
		return prefs(context, "user");
	}

	/**
	 * Only String values are stored; numbers, lists and nulls are skipped. Keys must be Strings or
	 * the cast throws.
	 */
	public static void saveUserInfo(Context context, Map info) {
		SharedPreferences.Editor editor = user(context).edit();
		for (Object key : info.keySet()) {
			if (info.get(key) instanceof String) {
				editor.putString((String) key, (String) info.get(key));
			}
		}
		// apply updates memory at once and writes to disk in the background.
		editor.apply();
	}

	/**
	 * A fresh copy holding only String entries, so the login flag is never in it.
	 */
	public static Map<String, String> getUserInfo(Context context) {
		Map<String, String> info = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : user(context).getAll().entrySet()) {
			if (entry.getValue() instanceof String) {
				info.put(entry.getKey(), (String) entry.getValue());
			}
		}
		return info;
	}

	public static void putString(Context context, String key, String value) {
		user(context).edit().putString(key, value).apply();
	}

	public static void saveName(Context context, String name) { putString(context, "m_name", name); }

	public static void saveNickName(Context context, String nickName) { putString(context, "m_nickname", nickName); }

	public static void saveBirthday(Context context, String birthday) { putString(context, "m_birthday", birthday); }

	public static void saveHeadPicture(Context context, String url) { putString(context, "m_headpicture", url); }

	public static void savePassword(Context context, String password) { putString(context, "m_password", password); }

	/** The login name, which is also the user's phone number and push alias. */
	public static String getUserName(Context context) {
		return user(context).getString("m_userid", null);
	}

	/**
	 * Unlike getUserName, gives "" rather than null when no user is stored.
	 */
	public static String getPhone(Context context) {
		return user(context).getString("m_userid", "");
	}

	public static String getAlias(Context context) {
		return getUserName(context);
	}

	public static String getSessionId(Context context) {
		return user(context).getString("m_session", null);
	}

	public static void saveLoginState(Context context) {
		user(context).edit().putBoolean(LOGIN, true).apply();
	}

	public static boolean isLoggedIn(Context context) {
		return user(context).getBoolean(LOGIN, false);
	}

	public static void logout(Context context) {
		// Clears the login flag too; the campus is in its own file and stays.
		user(context).edit().clear().apply();
	}

	/** The session was taken over by another device: logged out, the user's other values stay. */
	public static void clearSession(Context context) {
		user(context).edit().remove(LOGIN).remove("m_session").apply();
	}

	/**
	 * Values are cast to String; a missing one is put as null, which removes that key.
	 */
	public static void saveCampus(Context context, Map campus) {
		prefs(context, "campus").edit().putString("cumpusid", (String) campus.get("cumpusid"))
				.putString("cumpusname", (String) campus.get("cumpusname")).apply();
	}

	public static Map<String, String> getCampus(Context context) {
		Map<String, String> campus = new HashMap<String, String>();
		campus.put("cumpusid", getCampusId());
		campus.put("cumpusname", prefs(context, "campus").getString("cumpusname", null));
		return campus;
	}

	/**
	 * Always reads through the application, whatever Context the other methods get.
	 */
	public static String getCampusId() {
		return prefs(null, "campus").getString("cumpusid", null);
	}
}
