package com.renranor.ykl.mainfragment;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.MainActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The home tab's tests: the backend stand-in with two campuses, a user, and the way home. */
@RunWith(YklTestRunner.class)
public abstract class HomeTestBase {
	/**
	 * The same number is used as the user's id and, in the other home tests, as a phone number.
	 */
	protected static final String USER = "13800000000";
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
		backend.table("campuses").add(row("m_schoolid", "c1", "m_schoolname", "北京大学", "m_province", "北京",
				"m_areaname", "海淀区", "m_coordinate_x", "116.310", "m_coordinate_y", "39.993"));
		backend.table("campuses").add(row("m_schoolid", "c2", "m_schoolname", "复旦大学", "m_province", "上海",
				"m_areaname", "杨浦区", "m_coordinate_x", "121.503", "m_coordinate_y", "31.302"));
		backend.table("carousel").add(row("m_id", "p1", "m_headpiclist", "/none/p1.png", "m_cumpusid", "c1"));
		backend.table("carousel").add(row("m_id", "p2", "m_headpiclist", "/none/p2.png", "m_cumpusid", "c2"));
	}

	/** Waits for the server calls still running (ServerDao retries a refused one for 1.5 s): their late replies
	 * would reach the next test's main looper. */
	@After
	public void stopBackend() throws InterruptedException {
		backend.stop();
		// This polls at most 50 times at 100 ms each, so it waits about 5 s at most. That covers
		// the 1.5 s retry, and it stops as soon as no thread runs ServerDao code.
		for (int i = 0; i < 50 && serverCallsRunning(); i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * A call counts as running while any live thread has a frame whose class name starts with
	 * ServerDao's, which includes its nested and anonymous classes.
	 */
	private static boolean serverCallsRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(ServerDao.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}


	/** A user of the backend, logged in on this device as the login screen leaves it. */
	protected Map<String, Object> logIn(String role) {
		Map<String, Object> user = row("m_userid", USER, "m_password", "123456", "m_session", "s1", "m_role", role,
				"m_nickname", "小明", "m_score", "0");
		backend.table("users").add(user);
		Context app = RuntimeEnvironment.getApplication();
		UserPrefs.saveUserInfo(app, user);
		UserPrefs.saveLoginState(app);
		return user;
	}

	/** The device's position, as Android's location service has it. */
	protected static void locateAt(double longitude, double latitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	protected static void saveCampus(String id, String name) {
		Map<String, String> campus = new HashMap<>();
		campus.put("cumpusid", id);
		campus.put("cumpusname", name);
		UserPrefs.saveCampus(RuntimeEnvironment.getApplication(), campus);
	}

	/** Launches the app and skips the splash: the home tab. */
	protected static HomeFragmentActivity openHome() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		splash.findViewById(R.id.skip_tv).performClick();
		return (HomeFragmentActivity) AppHost.follow(splash);
	}

	/** Runs the main looper, a frame (16 ms) at a time, until server replies arrived and the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// This runs at most 200 rounds: 3.2 s of looper time (200 × 16 ms) and at least 6 s of
		// wall time (200 × 30 ms). The sleep gives background server threads time to post their
		// replies before the next idle.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			elapse(16);
			Thread.sleep(30);
		}
		// The condition is checked once more, so one still false after the last round fails the
		// test here.
		assertTrue(condition.getAsBoolean());
	}

	protected static void elapse(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	protected static String text(Activity activity, int id) {
		return String.valueOf(((TextView) activity.findViewById(id)).getText());
	}

	/** The number of banner pictures the home tab shows. */
	protected static int banners(Activity home) {
		View pager = home.findViewById(R.id.banner_vwp);
		// A page without the banner pager counts as showing no pictures.
		return pager == null ? 0 : ((ViewPager) pager).getAdapter().getCount();
	}

	protected static Class<?> started(Activity activity) {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		// Peeking leaves the intent queued for a later follow. The result is null when nothing was
		// started.
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}

	protected static View child(Activity activity, int listId, int position) {
		return ((ViewGroup) activity.findViewById(listId)).getChildAt(position);
	}
}
