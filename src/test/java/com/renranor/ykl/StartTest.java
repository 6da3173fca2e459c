/*
 * Tests the start-up flow: the splash timer, the skip button, exiting with a double back press,
 * the intro pager's final button, and the home screen's tab indicator. Each test gets a fresh
 * backend and a bound HomeService, and the backend is stopped afterwards. The install flag in
 * MainActivity's preferences decides between intro and home at launch. The tests read it through
 * installFlag and write "InStallEd" to act as a later launch.
 */
package com.renranor.ykl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

@RunWith(YklTestRunner.class)
public class StartTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Returns "" when nothing was ever saved, so "" means the intro button was never pressed.
	 */
	private String installFlag() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences(MainActivity.SETTING_INFOS_SJ, Context.MODE_PRIVATE)
				.getString(MainActivity.IS_NEWINSTALL_SJ, "");
	}

	private Class<?> nextStarted(Activity activity) {
		// Peeking leaves the intent queued, unlike getNextStartedActivity in AppHost.follow, so a
		// later follow still finds it. It returns null when nothing was started.
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}

	/** Launches the app and lets the splash timer run. */
	private MainActivity launch() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Three seconds of main-looper time let the splash's delayed start fire.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		return splash;
	}

	@Test
	public void splashOpensIntroOnFirstLaunchAndHomeLater() {
		MainActivity first = launch();
		assertEquals(IntroductoryActivity.class, nextStarted(first));
		assertTrue(first.isFinishing());

		// Writing the flag directly stands for an install that has already seen the intro, so the
		// second launch goes home.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SETTING_INFOS_SJ, 0)
				.edit().putString(MainActivity.IS_NEWINSTALL_SJ, "InStallEd").commit();
		assertEquals(HomeFragmentActivity.class, nextStarted(launch()));
	}

	@Test
	public void skipGoesHomeAtOnceWithoutSavingTheFlag() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After a skip, three seconds of idling start nothing more and leave the flag unsaved, so
		// the timer does not fire once skip has been used.
		splash.findViewById(R.id.skip_tv).performClick();
		assertTrue(AppHost.follow(splash) instanceof HomeFragmentActivity);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertNull(nextStarted(splash));
		assertEquals("", installFlag());
	}

	@Test
	public void backTwiceExits() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only key-down events are sent. The first press shows a toast and keeps the splash; the
		// second finishes it.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(splash.isFinishing());
		assertTrue(ShadowToast.showedToast("再按一次退出程序"));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void introLastPageButtonSavesTheFlagAndOpensHome() {
		Activity intro = AppHost.follow(launch());
		View button = intro.findViewById(R.id.click_btn);
		// The button is hidden on the first page, and moving to page 1 makes it visible.
		assertEquals(View.GONE, button.getVisibility());
		((ViewPager) intro.findViewById(R.id.introductory_vp)).setCurrentItem(1);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals("InStallEd", installFlag());
		assertTrue(AppHost.follow(intro) instanceof HomeFragmentActivity);
	}

	@Test
	public void homeSwitchesTabsAndAsksForLoginAndCampus() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		splash.findViewById(R.id.skip_tv).performClick();
		HomeFragmentActivity home = (HomeFragmentActivity) AppHost.follow(splash);
		FragmentIndicator indicator = (FragmentIndicator) home.findViewById(R.id.indicator);
		assertEquals(4, indicator.getChildCount());

		// Tab 3 opens without a login. Tab 1 starts LoginActivity instead and leaves the pager on
		// tab 3.
		indicator.getChildAt(3).performClick();
		assertEquals(3, home.viewPager.getCurrentItem());
		indicator.getChildAt(1).performClick();
		assertEquals(LoginActivity.class, nextStarted(home));
		assertEquals(3, home.viewPager.getCurrentItem());

		Map<String, Object> user = new HashMap<>();
		user.put("m_userid", "13800000000");
		user.put("m_session", "s1");
		// With a user and login state saved, tab 2 still refuses and asks for a campus, while tabs
		// 1 and 0 now switch.
		UserPrefs.saveUserInfo(home, user);
		UserPrefs.saveLoginState(home);
		indicator.getChildAt(2).performClick();
		assertTrue(ShadowToast.showedToast("请选择校区~"));
		assertEquals(3, home.viewPager.getCurrentItem());
		indicator.getChildAt(1).performClick();
		assertEquals(1, home.viewPager.getCurrentItem());
		indicator.getChildAt(0).performClick();
		assertEquals(0, home.viewPager.getCurrentItem());
	}
}
