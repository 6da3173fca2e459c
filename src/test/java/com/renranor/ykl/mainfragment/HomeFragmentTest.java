/*
 * Drives the home tab through the running app against the backend tables that HomeTestBase seeds.
 * Each test sets a position, a saved campus, a login or extra rows. It then opens home from the
 * splash screen and uses waitFor to run the main looper until the server replies have been
 * handled. Finally it asserts on views, started intents, toasts, dialogs and backend rows. A
 * screen that another screen starts is reached with AppHost.follow. Results are handed back by
 * hand through receiveResult.
 */
package com.renranor.ykl.mainfragment;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.DiscountActivity;
import com.renranor.ykl.DiscountGoodsActivity;
import com.renranor.ykl.FragmentIndicator;
import com.renranor.ykl.HintActivity;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.HotGoodsActivity;
import com.renranor.ykl.PartTimtJobActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.RobRedPocketActivity;
import com.renranor.ykl.db.PushMessageDao;
import com.renranor.ykl.entities.PushEventType;
import com.renranor.ykl.home.ChooseMyLocationActvity;
import com.renranor.ykl.mall.GoodsDetailActivity;
import com.renranor.ykl.mall.SearchActivity;
import com.renranor.ykl.mall.YKLmallActivity;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.UserPrefs;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeFragmentTest extends HomeTestBase {

	@Test
	public void homeShowsTheCampusAtThePositionAndItsBanners() throws Exception {
		// The position is 0.002 degrees of longitude and 0.003 of latitude away from c1 (116.310,
		// 39.993) and far from c2 (121.503, 31.302). The test expects c1.
		locateAt(116.312, 39.990);
		HomeFragmentActivity home = openHome();
		// The carousel table holds one row per campus, so a single banner means c1's banners have
		// arrived.
		waitFor(() -> banners(home) == 1);
		assertEquals("北京大学", text(home, R.id.title));
		assertEquals("c1", UserPrefs.getCampusId());
	}

	@Test
	public void withoutAPositionTheSavedCampusIsUsedAfterFiveSeconds() throws Exception {
		// No location fix is simulated here; only the campus saved in UserPrefs can decide the
		// title.
		saveCampus("c2", "复旦大学");
		HomeFragmentActivity home = openHome();
		assertEquals("选择校区", text(home, R.id.title));
		// Moves the main looper's clock past the five seconds; before that, the title keeps its
		// placeholder.
		elapse(5000);
		waitFor(() -> banners(home) == 1);
		assertEquals("复旦大学", text(home, R.id.title));
	}

	@Test
	public void theMeTabShowsTheUnreadPushMessages() throws Exception {
		// The field is reached by reflection because this test lives outside the dao's package.
		Field instance = PushMessageDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Touches the dao once before the raw inserts below, which go to the same ykl.db file.
		PushMessageDao.getInstance(RuntimeEnvironment.getApplication()).countByState("0");
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("ykl.db", 0, null);
		// 100 rows: rows 0 and 1 get state "0" and the other 98 get "1".
		for (int i = 0; i < 100; i++) {
			db.execSQL("INSERT INTO push_message (title, datetime, state) VALUES ('m', '20150601120000', ?)",
					new Object[] {i < 2 ? "0" : "1"});
		}
		HomeFragmentActivity home = openHome();
		// The fourth tab of the indicator carries the badge.
		TextView badge = (TextView) ((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(3)
				.findViewById(R.id.hint_tv);
		assertEquals("2", badge.getText().toString());
		// Now all 100 rows count. The badge caps its text, so it shows "99+" rather than "100".
		db.execSQL("UPDATE push_message SET state = '0'");
		// The assertion right after the post expects the badge to be updated during the post call
		// itself.
		EventBus.getDefault().post(new PushEventType(""));
		assertEquals("99+", badge.getText().toString());
	}

	@Test
	public void aCampusPickedInThePickerBecomesTheHomeCampus() throws Exception {
		locateAt(116.312, 39.990);
		HomeFragmentActivity home = openHome();
		waitFor(() -> banners(home) == 1);
		home.findViewById(R.id.city_ll).performClick();
		ChooseMyLocationActvity picker = (ChooseMyLocationActvity) AppHost.follow(home);
		AbsListView provinces = (AbsListView) picker.findViewById(R.id.cities2);
		// Waits for two province rows, one for each campus's m_province, and for the
		// nearest-campus line to show c1.
		waitFor(() -> provinces.getChildCount() == 2 && "北京大学".equals(text(picker, R.id.nearLca)));
		assertEquals("上海", ((TextView) provinces.getChildAt(1).findViewById(R.id.item_cityname)).getText());
		picker.findViewById(R.id.nearLca).performClick();
		// Tapping the near campus ends the picker with result code 102.
		assertEquals(102, shadowOf(picker).getResultCode());

		home.findViewById(R.id.city_ll).performClick();
		ChooseMyLocationActvity second = (ChooseMyLocationActvity) AppHost.follow(home);
		AbsListView list = (AbsListView) second.findViewById(R.id.cities2);
		waitFor(() -> list.getChildCount() == 2);
		TextView search = (TextView) second.findViewById(R.id.searchEdit);
		search.setText("复旦");
		// The clear button must empty the search text before a province is picked.
		second.findViewById(R.id.clear).performClick();
		assertEquals("", search.getText().toString());
		// Row 1 is the second province, 上海. Tapping it fills the college list, whose row 1 should
		// then be 复旦大学.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> child(second, R.id.collegesEPList, 1) != null
				&& "复旦大学".equals(((TextView) child(second, R.id.collegesEPList, 1).findViewById(R.id.childname)).getText()));
		AbsListView shown = (AbsListView) second.findViewById(R.id.collegesEPList);
		shown.performItemClick(shown.getChildAt(1), 1, shown.getItemIdAtPosition(1));
		assertTrue(second.isFinishing());
		// The picker's result does not reach home by itself here, so it is delivered by hand with
		// the picker's own code and intent.
		shadowOf(home).receiveResult(second.getIntent(), shadowOf(second).getResultCode(),
				shadowOf(second).getResultIntent());
		waitFor(() -> "复旦大学".equals(text(home, R.id.title)) && "c2".equals(UserPrefs.getCampusId()));
	}

	@Test
	public void thePickerSaysWhenNoCampusIsOpen() throws Exception {
		// With no campus rows, the picker must show the toast and hide its progress view.
		backend.table("campuses").clear();
		HomeFragmentActivity home = openHome();
		home.findViewById(R.id.city_ll).performClick();
		ChooseMyLocationActvity picker = (ChooseMyLocationActvity) AppHost.follow(home);
		waitFor(() -> ShadowToast.showedToast("暂无开通的校区"));
		assertEquals(View.GONE, picker.findViewById(R.id.progress_container).getVisibility());
	}

	@Test
	public void aBannerOpensItsPromotion() throws Exception {
		logIn("2");
		// Promotion p1 shares its id with c1's carousel row p1, so tapping that banner should list
		// this promotion's goods.
		backend.table("promotions").add(row("m_id", "p1", "m_headpiclist", "/none/top.png"));
		backend.table("goods").add(row("m_goodsid", "g1", "m_name", "牛奶", "m_price", "3.50", "m_flag", "1",
				"m_shopid", "0", "m_cumpusid", "c1", "m_promotionid", "p1")); // no picture
		locateAt(116.312, 39.990);
		HomeFragmentActivity home = openHome();
		waitFor(() -> banners(home) == 1);
		// Banner 0 is c1's only picture.
		child(home, R.id.banner_vwp, 0).performClick();
		Activity promotion = AppHost.follow(home);
		assertTrue(promotion instanceof DiscountActivity);
		waitFor(() -> child(promotion, R.id.gridview, 0) != null);
		assertEquals("牛奶", ((TextView) child(promotion, R.id.gridview, 0).findViewById(R.id.name)).getText());

		child(promotion, R.id.gridview, 0).findViewById(R.id.buynow).performClick();
		waitFor(() -> ShadowToast.showedToast("成功加入购物车"));
		// The buy button writes a cart row for the logged-in user holding goods g1.
		assertEquals("g1", backend.select("cart", "m_userid", USER).get(0).get("m_goodsid"));
		AbsListView grid = (AbsListView) promotion.findViewById(R.id.gridview);
		// Tapping the grid cell itself opens the goods detail screen with the goods id, instead of
		// adding to the cart.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent detail = shadowOf(promotion).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("g1", detail.getStringExtra("goods_id"));
		promotion.findViewById(R.id.headerleft).performClick();
		assertTrue(promotion.isFinishing());
	}

	@Test
	public void theHomeButtonsOpenTheirScreens() throws Exception {
		// No campus is known yet: btn24 only shows a toast, while btn58 opens its screen without
		// one.
		HomeFragmentActivity home = openHome();
		home.findViewById(R.id.btn24).performClick();
		assertTrue(ShadowToast.showedToast("请选择校区~"));
		home.findViewById(R.id.btn58).performClick();
		Activity hint = AppHost.follow(home);
		assertEquals("海外购", text(hint, R.id.title));
		hint.findViewById(R.id.back).performClick();
		assertTrue(hint.isFinishing());

		// Saves c1 and lets the five-second fallback apply it, as in the saved-campus test.
		saveCampus("c1", "北京大学");
		elapse(5000);
		waitFor(() -> banners(home) == 1);
		// buttons[i] must start screens[i]; both arrays have six entries in the same order.
		int[] buttons = {R.id.search, R.id.btn24, R.id.btn25, R.id.btn27, R.id.btn29, R.id.btn57};
		Class<?>[] screens = {SearchActivity.class, DiscountGoodsActivity.class, HotGoodsActivity.class,
				PartTimtJobActivity.class, YKLmallActivity.class, HintActivity.class};
		Intent intent = null;
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// resolveActivity returns null for an activity the manifest does not declare.
			assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
			if (buttons[i] == R.id.btn24 || buttons[i] == R.id.btn29) {
				assertEquals("c1", intent.getStringExtra("schoolid"));
			}
		}
		// After the loop, intent is btn57's, the last one started.
		assertEquals("小象美食", intent.getStringExtra("TITLE"));
	}

	@Test
	public void signingInAddsPointsOnceADay() throws Exception {
		HomeFragmentActivity home = openHome();
		home.findViewById(R.id.btn26).performClick();
		// Logged out, the sign-in button leads to the login screen.
		assertEquals(LoginActivity.class, started(home));

		logIn("2");
		home.findViewById(R.id.btn26).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.jifen) != null);
		// The first sign-in of the day shows a dialog with 5 points.
		assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jifen)).getText());
		home.findViewById(R.id.btn26).performClick();
		waitFor(() -> ShadowToast.showedToast("今天已经签到过了，明天再来吧~"));
		// The second tap changed nothing: the score is still "5" and there is a single score
		// record.
		assertEquals("5", backend.row("users", "m_userid", USER).get("m_score"));
		assertEquals(1, backend.select("scorerecords", "m_userid", USER).size());
	}

	@Test
	public void aRobbedRedPocketBecomesTheUsers() throws Exception {
		logIn("2");
		// Backend times use the same yyyyMMddHHmmss form. The set opens one hour (3600000 ms)
		// before now and closes one hour after.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		long now = System.currentTimeMillis();
		backend.table("redpocketsets").add(row("m_id", "r1", "m_price", "5.00", "m_setnum", "2", "m_title", "新人红包",
				"m_begantime", format.format(new Date(now - 3600000)), "m_endtime", format.format(new Date(now + 3600000))));
		HomeFragmentActivity home = openHome();
		// The dialog appears on its own when home opens, while the set is open.
		waitFor(() -> redPocketDialog() != null);
		assertEquals("新人红包", ((TextView) redPocketDialog().findViewById(R.id.title_tv)).getText());
		redPocketDialog().findViewById(R.id.close_btn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		FragmentIndicator tabs = (FragmentIndicator) home.findViewById(R.id.indicator);
		// Leaving for the fourth tab and coming back to the first must show the dialog again.
		tabs.getChildAt(3).performClick();
		tabs.getChildAt(0).performClick();
		waitFor(() -> redPocketDialog() != null);
		redPocketDialog().findViewById(R.id.open_btn).performClick();
		waitFor(() -> started(home) == RobRedPocketActivity.class);
		Activity result = AppHost.follow(home);
		assertEquals("5.00", text(result, R.id.money_tv));
		// Robbing creates an unused red pocket for the user and lowers the set's remaining count
		// from 2 to 1.
		assertEquals("0", backend.select("redpockets", "m_userid", USER).get(0).get("m_used"));
		assertEquals("1", backend.row("redpocketsets", "m_id", "r1").get("m_setnum"));
		result.findViewById(R.id.left_grp).performClick();
		assertTrue(result.isFinishing());
	}

	/** The red-pocket dialog when it is the one showing. */
	private static Dialog redPocketDialog() {
		// Returns null unless the latest dialog is showing and has the open button. A closed
		// dialog, or some other dialog, then does not satisfy waitFor.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.open_btn) != null ? dialog : null;
	}
}
