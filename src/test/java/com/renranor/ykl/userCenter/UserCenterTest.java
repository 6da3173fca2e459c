/*
 * Drives the app's me tab end to end under Robolectric. Before each test a backend is started and
 * the home service is bound; a test may seed table rows and store a logged-in user in UserPrefs,
 * then starts at the splash screen, skips to the home screen and selects the fourth indicator tab.
 * From there `open` clicks a control and follows the activity it started, while `started` only
 * checks that intent against the manifest. `submit` and `register` fill in forms and then wait on
 * a dialog or on backend rows. A finished screen's result is passed back by hand with
 * `receiveResult`, and assertions read both the views and the backend's tables.
 */
package com.renranor.ykl.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renranor.ykl.AppHost;
import com.renranor.ykl.FragmentIndicator;
import com.renranor.ykl.HintActivity;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.MainActivity;
import com.renranor.ykl.PartTimtJobActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.db.PushMessageDao;
import com.renranor.ykl.mainfragment.UserCenterFragment;
import com.renranor.ykl.mall.ManageAddressActivity;
import com.renranor.ykl.userCenter.DM.DMActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** The "me" tab and the screens it leads to, followed from the app's start. */
@RunWith(YklTestRunner.class)
public class UserCenterTest {
	/**
	 * The seeded user's id, typed into the login and forgotten-password forms, and the name the
	 * uploaded head picture is expected to get.
	 */
	private static final String PHONE = "13800000000";
	private Backend backend;
	private Application app;
	/**
	 * Set by meTab and null until then, so `logIn` and every `open(home, ...)` call need meTab to
	 * have run first.
	 */
	private HomeFragmentActivity home;

	/**
	 * Starts the backend the app's requests go to and binds the home service through AppHost
	 * before any activity is built.
	 */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
	}

	/**
	 * Runs after every test, including one that failed, so the backend started in setUp is always
	 * stopped.
	 */
	@After
	public void tearDown() {
		backend.stop();
	}

	/** Starts the app (splash, skip) and shows the me tab. */
	private View meTab() {
		// Building with setup runs create, start and resume; the skip click makes the splash start
		// the home screen, which follow then creates.
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		splash.findViewById(R.id.skip_tv).performClick();
		// Child 3 of the indicator, clicked next, is the me tab; its fragment is found by class,
		// and getView is null if the fragment was not made yet.
		home = (HomeFragmentActivity) AppHost.follow(splash);
		((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(3).performClick();
		return fragment(home, UserCenterFragment.class).getView();
	}

	/** The screen's fragment of that class, or null before its pager made it. */
	private static <T> T fragment(FragmentActivity activity, Class<T> type) {
		// getFragments can return null when the manager holds none, hence the empty list; the
		// first fragment of the wanted type is returned.
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		// Null lets callers poll with waitFor until the pager has created the page.
		return null;
	}

	/** A row of the backend's table from column, value pairs. */
	private Map<String, Object> add(String table, String... pairs) {
		Map<String, Object> row = new HashMap<>();
		// Arguments are read two at a time as column then value, so add("users", "a", "1", "b",
		// "2") gives {a=1, b=2}; an odd count throws on the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		// The row is returned so tests can read it back later; the password and profile assertions
		// read the user's row this way after the app's requests.
		backend.table(table).add(row);
		return row;
	}

	/** A user of the backend, logged in on the phone as a login would leave it. */
	private Map<String, Object> loggedIn(String role) {
		// The head picture URL is the server URL with the backend path replaced, so it names the
		// same host under /pictures.
		Map<String, Object> user = add("users", "m_userid", PHONE, "m_password", "secret1", "m_session", "s1",
				"m_role", role, "m_name", "张三", "m_nickname", "小张", "m_sex", "F", "m_birthday", "19900101",
				"m_headpicture", ServerDao.serverUrl.replace(Backend.PATH, "/pictures/old.png"), "m_addresscount", "2", "m_score", "15");
		// UserPrefs gets a copy without the password, as a login reply would leave it; the backend
		// row keeps the password the login screen is checked against.
		Map<String, Object> saved = new HashMap<>(user);
		saved.remove("m_password");
		UserPrefs.saveUserInfo(app, saved);
		UserPrefs.saveLoginState(app);
		return user;
	}

	/**
	 * Fails the test if AppHost.idleUntil returns false, that is, if the condition did not come
	 * true while it idled.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		assertTrue(AppHost.idleUntil(condition));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks a control and opens the screen it started. */
	private static Activity open(Activity from, View control) {
		control.performClick();
		return AppHost.follow(from);
	}

	/** The class of the screen the activity started, checked against the manifest, not opened. */
	private static Class<?> started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// resolveActivity returning non-null means the intent names an activity declared in the
		// manifest.
		assertNotNull(app(from).getPackageManager().resolveActivity(intent, 0));
		return shadowOf(intent).getIntentClass();
	}

	private static Application app(Activity activity) {
		return activity.getApplication();
	}

	/** From the me tab's login link: types the phone and password and logs in. */
	private LoginActivity logIn(View me, String phone, String password) throws InterruptedException {
		// Starts from the me tab's logged-out link, which is only shown while no user is logged
		// in.
		return submit((LoginActivity) open(home, me.findViewById(R.id.myinfromation_default)), phone, password);
	}

	/** Logs in on the login screen; returns once the reply was handled. */
	private static LoginActivity submit(LoginActivity login, String phone, String password) throws InterruptedException {
		type(login, R.id.phoneNum_edt, phone);
		type(login, R.id.password_edt, password);
		login.findViewById(R.id.login).performClick();
		// The latest dialog is taken to be the loading dialog the click showed; once it closes,
		// the reply has been handled, whether the login succeeded or failed.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		return login;
	}

	/** Registers on the screen: the code sent to the phone (or the given one) typed back. */
	private void register(RegisterActivity register, String code) throws InterruptedException {
		type(register, R.id.phoneNum_edt, "13912345678");
		register.findViewById(R.id.verification_btn).performClick();
		// Expects smscodes to start empty, so row 0 is this request; a registration request
		// records flag 1, while the forgotten-password request records flag 2.
		waitFor(() -> !backend.table("smscodes").isEmpty());
		Map<String, Object> sms = backend.table("smscodes").get(0);
		assertEquals("13912345678", sms.get("m_phoneno"));
		assertEquals("1", sms.get("m_flag"));
		// A null code types back the code the backend stored; a given code lets a test type a
		// wrong one.
		type(register, R.id.code_edt, code != null ? code : (String) sms.get("m_code"));
		type(register, R.id.setting_password_edt, "secret1");
		type(register, R.id.confirm_password_edt, "secret1");
		// The check control is clicked before register is pressed.
		register.findViewById(R.id.check).performClick();
		register.findViewById(R.id.register).performClick();
	}

	@Test
	public void registerWithTheSentCodeThenLogIn() throws Exception {
		View me = meTab();
		LoginActivity login = (LoginActivity) open(home, me.findViewById(R.id.myinfromation_default));
		RegisterActivity register = (RegisterActivity) open(login, login.findViewById(R.id.register));
		// The agreement link opens UserAgreementActivity while register stays running underneath,
		// so the form can still be filled in afterwards.
		assertTrue(open(register, register.findViewById(R.id.official_btn)) instanceof UserAgreementActivity);
		register(register, null);
		waitFor(register::isFinishing);
		assertTrue(ShadowToast.showedToast("注册成功"));

		// Register's result is handed to login by hand; login then logs in by itself and finishes
		// with result code 2.
		shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(),
				shadowOf(register).getResultIntent());
		waitFor(login::isFinishing);
		assertEquals(2, shadowOf(login).getResultCode());
		// After the login, the push alias and tags are set from the registered phone.
		assertEquals("13912345678", JPushInterface.alias);
		assertTrue(JPushInterface.tags.contains("13912345678"));
		// Passing result 2 to home makes the me tab switch to the logged-in panel showing the
		// phone.
		shadowOf(home).receiveResult(login.getIntent(), 2, null);
		assertEquals(View.VISIBLE, me.findViewById(R.id.myinfromation).getVisibility());
		assertEquals("13912345678", text(me, R.id.userTel));
	}

	@Test
	public void passwordsForgottenOrChangedMustMatchAndAreTheOnesThatWork() throws Exception {
		// The user exists on the backend but the phone is logged out, so the me tab shows the
		// login link.
		Map<String, Object> user = loggedIn("");
		UserPrefs.logout(app);
		View me = meTab();
		LoginActivity login = (LoginActivity) open(home, me.findViewById(R.id.myinfromation_default));
		Activity forget = open(login, login.findViewById(R.id.forgetpassword));
		type(forget, R.id.phoneNum_edt, PHONE);
		forget.findViewById(R.id.getcode).performClick();
		waitFor(() -> !backend.table("smscodes").isEmpty());
		assertEquals("2", backend.table("smscodes").get(0).get("m_flag"));
		type(forget, R.id.code_edt, (String) backend.table("smscodes").get(0).get("m_code"));
		type(forget, R.id.setting_password_edt, "newpass1");
		type(forget, R.id.confirm_password_edt, "newpass2");
		forget.findViewById(R.id.ok).performClick();
		// Mismatched passwords are checked at once with no wait, so this refusal comes before any
		// request.
		assertTrue(ShadowToast.showedToast("两次输入的密码不相同"));
		type(forget, R.id.confirm_password_edt, "newpass1");
		// the code typed is the one the server recorded for another phone: refused by the server
		Map<String, Object> sms = backend.table("smscodes").get(0);
		sms.put("m_phoneno", "13700000000");
		forget.findViewById(R.id.ok).performClick();
		waitFor(() -> ShadowToast.showedToast("验证码错误"));
		// The refused attempt leaves the backend password unchanged.
		assertEquals("secret1", user.get("m_password"));
		sms.put("m_phoneno", PHONE);
		forget.findViewById(R.id.ok).performClick();
		waitFor(forget::isFinishing);
		assertTrue(ShadowToast.showedToast("新密码设置成功"));
		// Logging in on the same login screen with the new password finishes it, which shows the
		// new password works.
		assertTrue(submit(login, PHONE, "newpass1").isFinishing());

		// Result 2 switches the me tab to the logged-in panel, so its information entry can be
		// opened.
		shadowOf(home).receiveResult(login.getIntent(), 2, null);
		Activity info = open(home, me.findViewById(R.id.myinfromation));
		Activity change = open(info, info.findViewById(R.id.change_password));
		type(change, R.id.oldpsw, "newpass1");
		type(change, R.id.newpsw, "newpass2");
		type(change, R.id.conf_newpsw, "newpass3");
		change.findViewById(R.id.right).performClick();
		assertTrue(ShadowToast.showedToast("两次输入密码不相同"));
		// The local mismatch check left the backend password unchanged.
		assertEquals("newpass1", user.get("m_password"));
		type(change, R.id.conf_newpsw, "newpass2");
		change.findViewById(R.id.right).performClick();
		waitFor(change::isFinishing);
		assertEquals("newpass2", user.get("m_password"));
		UserPrefs.logout(app);
		// After logout, the old password leaves the login screen open and the new one finishes it.
		assertFalse(logIn(me, PHONE, "newpass1").isFinishing());
		assertTrue(logIn(me, PHONE, "newpass2").isFinishing());
	}

	@Test
	public void profileShowsAndChangesTheUsersValues() throws Exception {
		Map<String, Object> user = loggedIn("");
		View me = meTab();
		assertEquals("小张", text(me, R.id.userName));
		// System.out is captured while the information screen opens and restored in finally, even
		// if open throws, so the check below reads only what that opening printed.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		UserInformationActivity info;
		try {
			info = (UserInformationActivity) open(home, me.findViewById(R.id.myinfromation));
		} finally {
			System.setOut(out);
		}
		// the session and the personal details are not printed
		assertFalse(printed.toString().contains("s1") || printed.toString().contains("张三"));
		assertEquals("张三", text(info.getWindow().getDecorView(), R.id.name));
		// The compact birthday 19900101 is shown as 1990-01-01, and the address count comes from
		// m_addresscount.
		assertEquals("1990-01-01", text(info.getWindow().getDecorView(), R.id.birth));
		assertEquals(PHONE, text(info.getWindow().getDecorView(), R.id.phone));
		assertEquals("2", text(info.getWindow().getDecorView(), R.id.address));

		// Each row holds the control to open, the field to type into, the typed text, the
		// information view, the backend column and the expected value; the birthday row also gets
		// month 3 and day 7 in the loop, so the backend stores 19910307 and the screen shows
		// 1991-03-07.
		Object[][] edits = { { R.id.edit_name, R.id.input, "李四", R.id.name, "m_name", "李四" },
				{ R.id.edit_nickname, R.id.input, "小李", R.id.nickname, "m_nickname", "小李" },
				{ R.id.edit_birth, R.id.year, "1991", R.id.birth, "m_birthday", "19910307" } };
		for (Object[] edit : edits) {
			Activity screen = open(info, info.findViewById((Integer) edit[0]));
			type(screen, (Integer) edit[1], (String) edit[2]);
			if (screen instanceof ChangeBirthActivity) {
				type(screen, R.id.month, "3");
				type(screen, R.id.day, "7");
			}
			screen.findViewById(R.id.right).performClick();
			waitFor(screen::isFinishing);
			// The edit screen's result code is passed back with null data, so the information
			// screen refreshes from it.
			shadowOf(info).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
			assertEquals(edit[5], user.get(edit[4]));
		}
		assertEquals("李四", text(info.getWindow().getDecorView(), R.id.name));
		assertEquals("小李", text(info.getWindow().getDecorView(), R.id.nickname));
		assertEquals("1991-03-07", text(info.getWindow().getDecorView(), R.id.birth));

		info.findViewById(R.id.edit_sex).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.male_layout).performClick();
		// The male option in the sex dialog is checked by polling UserPrefs and then the backend
		// row for M.
		waitFor(() -> "M".equals(UserPrefs.getUserInfo(app).get("m_sex")));
		assertEquals("M", user.get("m_sex"));

		ChangeHeadPictureActivity head = (ChangeHeadPictureActivity) open(info, info.findViewById(R.id.edit_head));
		// onActivityResult is called directly with request code 3 and a 320 by 320 bitmap under
		// data; save then uploads that bitmap.
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
		head.onActivityResult(3, Activity.RESULT_OK, crop);
		head.findViewById(R.id.save).performClick();
		waitFor(head::isFinishing);
		// The uploaded picture is named after the phone, and the same URL is stored in both the
		// backend row and UserPrefs.
		assertTrue(((String) user.get("m_headpicture")).endsWith("/pictures/13800000000.png"));
		assertEquals(user.get("m_headpicture"), UserPrefs.getUserInfo(app).get("m_headpicture"));
		shadowOf(info).receiveResult(head.getIntent(), 1, null);
		// Result 1 makes the information screen reload the head image; the wait ends once the
		// ImageView has a drawable.
		waitFor(() -> ((ImageView) info.findViewById(R.id.headimg)).getDrawable() != null);

		assertTrue(open(info, info.findViewById(R.id.edit_address)) instanceof ManageAddressActivity);
	}

	@Test
	public void logOutForgetsTheUser() throws Exception {
		loggedIn("");
		View me = meTab();
		UserInformationActivity info = (UserInformationActivity) open(home, me.findViewById(R.id.myinfromation));
		info.findViewById(R.id.exitLogin).performClick();
		// Cancel in the confirm dialog keeps the login, while OK below logs out and finishes the
		// screen.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_cancel).performClick();
		assertTrue(UserPrefs.isLoggedIn(app));
		info.findViewById(R.id.exitLogin).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		assertTrue(info.isFinishing());
		assertFalse(UserPrefs.isLoggedIn(app));
		// Result 1 fed to home switches the me tab back to the logged-out link.
		shadowOf(home).receiveResult(info.getIntent(), 1, null);
		assertEquals(View.VISIBLE, me.findViewById(R.id.myinfromation_default).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.myinfromation).getVisibility());
	}

	@Test
	public void meTabEntriesOpenTheirScreensOrLoginFirst() throws Exception {
		// A role 1 user is saved and then logged out, so the red packet entry starts LoginActivity
		// instead of its own screen.
		loggedIn("1");
		UserPrefs.logout(app);
		View me = meTab();
		me.findViewById(R.id.redbag).performClick();
		assertEquals(LoginActivity.class, started(home));
		logIn(me, PHONE, "secret1");
		// Once the role 1 user is logged in, delivery management is shown and shop management is
		// hidden.
		assertEquals(View.VISIBLE, me.findViewById(R.id.manage_delivery).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.manage_shop).getVisibility());
		me.findViewById(R.id.manage_delivery).performClick();
		assertEquals(DMActivity.class, started(home));
		me.findViewById(R.id.join_job).performClick();
		assertEquals(PartTimtJobActivity.class, started(home));
		me.findViewById(R.id.open_shop).performClick();
		// peekNextStartedActivity reads the intent without removing it, so started on the next
		// line still checks that same intent.
		assertEquals("我要开店", shadowOf(home).peekNextStartedActivity().getStringExtra("TITLE"));
		assertEquals(HintActivity.class, started(home));
		me.findViewById(R.id.myorder).performClick();
		// My orders starts HomeFragmentActivity again and moves the home pager to page 1.
		assertEquals(HomeFragmentActivity.class, started(home));
		assertEquals(1, ((ViewPager) home.findViewById(R.id.customviewpager)).getCurrentItem());
	}

	@Test
	public void settingsAboutAndCache() throws Exception {
		loggedIn("1");
		View me = meTab();
		Activity settings = open(home, me.findViewById(R.id.setting));
		// The printer setting is shown for the logged-in role 1 user and hidden again once
		// settings is reopened after logout.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.printer_setting).getVisibility());
		Activity about = open(settings, settings.findViewById(R.id.aboutus));
		assertEquals("V1.0", text(about.getWindow().getDecorView(), R.id.version_tv));
		settings.findViewById(R.id.cleancache).performClick();
		assertTrue(ShadowToast.showedToast(""));
		UserPrefs.logout(app);
		settings = open(home, me.findViewById(R.id.setting));
		assertEquals(View.GONE, settings.findViewById(R.id.printer_setting).getVisibility());
	}

	@Test
	public void feedbackIsSentFromTheServiceCentreAndListed() throws Exception {
		loggedIn("");
		View me = meTab();
		Activity service = open(home, me.findViewById(R.id.contact));
		assertTrue(open(service, service.findViewById(R.id.service)) instanceof CustomerServiceActivity);
		Activity feedback = open(service, service.findViewById(R.id.feedback));
		type(feedback, R.id.content_edt, "送货快一点");
		feedback.findViewById(R.id.submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("送货快一点", backend.table("advices").get(0).get("m_content"));

		// MyFeedbackActivity is built directly from an intent rather than opened from a control;
		// its list should hold the advice just stored.
		MyFeedbackActivity mine = Robolectric.buildActivity(MyFeedbackActivity.class,
				new Intent(feedback, MyFeedbackActivity.class)).setup().get();
		waitFor(() -> mine.adapter.getCount() == 1);
		View row = mine.adapter.getView(0, null, null);
		assertEquals("送货快一点", text(row, R.id.item_content));
	}

	@Test
	public void pointsAndTheirRules() throws Exception {
		loggedIn("");
		add("scorerecords", "m_userid", PHONE, "m_instructions", "签到", "m_score", "5", "m_buildtime", "20150601080000");
		// The adapters below give two rules for a description with one &::& and one rule for a
		// description without it, each titled by the text before && in its part.
		add("rules", "m_flag", "2", "m_descrition", "获取&&签到得5分##下单得分&::&使用&&100分抵1元");
		View me = meTab();
		MyJifenActivity points = (MyJifenActivity) open(home, me.findViewById(R.id.myjifen));
		waitFor(() -> points.adapter.getCount() == 1);
		// The total shows m_score 15 from the user row, not the 5 of the single record.
		assertEquals("15", points.pointsText.getText().toString());
		View row = points.adapter.getView(0, null, null);
		assertEquals("签到", text(row, R.id.title));
		// The record time 20150601080000 is shown as 2015-06-01 08:00:00.
		assertEquals("2015-06-01 08:00:00", text(row, R.id.time));

		JifenRuleActivity rule = (JifenRuleActivity) open(points, points.findViewById(R.id.right_btn));
		waitFor(() -> rule.adapter.getCount() == 2);
		assertEquals("使用", text(rule.adapter.getView(1, null, null), R.id.titlename));
	}

	@Test
	public void redPacketsUsableHistoryAndRules() throws Exception {
		loggedIn("");
		// Each row gives price, end time and used flag; only the first is unused and unexpired, so
		// the valid tab lists one packet and the other tab lists two, shown as used and then
		// expired.
		String[][] packets = { { "5", "20991231000000", "0" }, { "3", "20991231000000", "1" }, { "8", "20150201000000", "0" } };
		for (String[] p : packets) {
			add("redpockets", "m_userid", PHONE, "m_price", p[0], "m_maxprice", "20", "m_starttime", "20150101000000",
					"m_endtime", p[1], "m_used", p[2]);
		}
		add("rules", "m_flag", "1", "m_descrition", "红包使用&&满20元可用##每单限一个");
		View me = meTab();
		MyRedPacketActivity packetsScreen = (MyRedPacketActivity) open(home, me.findViewById(R.id.redbag));
		// The fragments exist only after the pager creates them, hence the wait before reading
		// them.
		waitFor(() -> fragment(packetsScreen, ValidRedPagketFragment.class) != null);
		ValidRedPagketFragment valid = fragment(packetsScreen, ValidRedPagketFragment.class);
		InValidRedPagketFragment used = fragment(packetsScreen, InValidRedPagketFragment.class);
		waitFor(() -> valid.adapter != null && valid.adapter.getCount() == 1);
		// The start time 20150101000000 is shown to the minute.
		assertEquals("2015-01-01 00:00", text(valid.adapter.getView(0, null, null), R.id.starttime));

		// Clicking the second radio button switches to the used and expired tab.
		packetsScreen.radioGroup.getChildAt(1).performClick();
		waitFor(() -> used.adapter != null && used.adapter.getCount() == 2);
		assertEquals("已使用", text(used.adapter.getView(0, null, null), R.id.state));
		assertEquals("已过期", text(used.adapter.getView(1, null, null), R.id.state));

		// Going back to page 0 puts the valid fragment, with its rule link, on screen.
		packetsScreen.viewPager.setCurrentItem(0);
		RedpacketRuleActivity rule = (RedpacketRuleActivity) open(packetsScreen,
				valid.getView().findViewById(R.id.redpacketintro));
		waitFor(() -> rule.ruleAdapter.getCount() == 1);
		assertEquals("红包使用", text(rule.ruleAdapter.getView(0, null, null), R.id.titlename));
	}

	@Test
	public void pushMessagesShowOnTheBadgeAndInTheMessageCentre() throws Exception {
		loggedIn("");
		// The DAO singleton is cleared by reflection so getInstance builds a new one for this
		// test's app; the count call creates the database file and table that openDatabase needs,
		// because flags 0 opens read-write without creating.
		Field instance = PushMessageDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		PushMessageDao.getInstance(app).countByState("0");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ykl.db").getPath(), null, 0);
		String insert = "INSERT INTO push_message (type, imgurl, title, content, datetime, state) VALUES (?, ?, ?, ?, ?, ?)";
		// Both messages are inserted with state 0, so the unread badge counts 2.
		db.execSQL(insert, new Object[] { "1", "", "半价", "饮料半价", "20150603090000", "0" });
		db.execSQL(insert, new Object[] { "0", "A100", "订单", "已发货", "20150601120000", "0" });
		db.close();

		View me = meTab();
		// The badge is the indicator view tagged num_tag_3, on the me tab's position.
		assertEquals("2", ((TextView) home.findViewById(R.id.indicator).findViewWithTag("num_tag_3")).getText().toString());
		assertEquals(View.VISIBLE, me.findViewById(R.id.new_message_dot).getVisibility());
		Activity centre = open(home, me.findViewById(R.id.message));
		ListView list = ((PullToRefreshListView) centre.findViewById(R.id.listview)).getRefreshableView();
		// The adapter count includes the pull-to-refresh list's header and footer views, so those
		// are subtracted before comparing with the two messages.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		list.performItemClick(null, 1, 0);
		Activity promotion = AppHost.follow(centre);
		assertTrue(promotion instanceof SalesPromotionActivity);
		assertEquals("饮料半价", text(promotion.getWindow().getDecorView(), R.id.msg_content));
		// Opening the promotion marks it read, so the unread count and the badge drop to 1.
		assertEquals(1, PushMessageDao.getInstance(app).countByState("0"));
		assertEquals("1", ((TextView) home.findViewById(R.id.indicator).findViewWithTag("num_tag_3")).getText().toString());
		list.performItemClick(null, 2, 0);
		// The order message starts OrderDetailFragmentActivity, which is checked by class name
		// without creating it.
		assertEquals("com.renranor.ykl.orders.OrderDetailFragmentActivity",
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		// With both messages read, the me tab's new message dot is hidden.
		assertEquals(View.GONE, me.findViewById(R.id.new_message_dot).getVisibility());
	}

	@Test
	public void loginWithAWrongPasswordIsRefused() throws Exception {
		loggedIn("");
		UserPrefs.logout(app);
		LoginActivity login = logIn(meTab(), PHONE, "wrong11");
		assertFalse(login.isFinishing());
		assertTrue(ShadowToast.showedToast("用户名或密码错误"));
		assertFalse(UserPrefs.isLoggedIn(app));
		// The back button finishes login and starts HomeFragmentActivity.
		login.findViewById(R.id.left_btn).performClick();
		assertTrue(login.isFinishing());
		assertEquals(HomeFragmentActivity.class, started(login));
	}

	@Test
	public void registerWithAWrongCodeIsRefused() throws Exception {
		View me = meTab();
		LoginActivity login = (LoginActivity) open(home, me.findViewById(R.id.myinfromation_default));
		RegisterActivity register = (RegisterActivity) open(login, login.findViewById(R.id.register));
		register(register, "1234567");
		assertTrue(ShadowToast.showedToast("验证码错误！"));
		assertFalse(register.isFinishing());
		// The refused code leaves no user row for the phone.
		assertEquals(0, backend.select("users", "m_userid", "13912345678").size());
		// the code typed is the one the server recorded for another phone: refused by the server
		Map<String, Object> sms = backend.table("smscodes").get(0);
		sms.put("m_phoneno", "13700000000");
		type(register, R.id.code_edt, (String) sms.get("m_code"));
		register.findViewById(R.id.register).performClick();
		// The server's refusal toast has no trailing exclamation mark, unlike the local one above,
		// so the two refusals are told apart.
		waitFor(() -> ShadowToast.showedToast("验证码错误"));
		assertFalse(register.isFinishing());
		assertEquals(0, backend.select("users", "m_userid", "13912345678").size());
	}
}
