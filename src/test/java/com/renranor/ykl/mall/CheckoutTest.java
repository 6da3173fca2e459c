/*
 * Drives the checkout against an in-process backend whose tables the tests fill before any screen
 * loads and read back afterwards to see what the app stored. Every test starts from
 * confirmation(), which walks from the home screen through the cart tab to the order confirmation
 * and waits until its total, rows and address have arrived, so later clicks act on a fully loaded
 * screen. The seeded cart of 2 × 12.00 plus 1 × 5.50 gives the 29.50 from which each expected
 * total is derived. Results of the screens the confirmation opens are handed back to it with
 * receiveResult.
 */
package com.renranor.ykl.mall;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renranor.ykl.AppHost;
import com.renranor.ykl.FragmentIndicator;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

/** The checkout from the cart tab: the confirmation, submitting, paying online or on delivery. */
@RunWith(YklTestRunner.class)
public class CheckoutTest {
	/**
	 * The phone number serves as user id and as the address's phone; OrderCompletedTest imports it
	 * so its rows belong to the same user.
	 */
	static final String USER = "13800000000";
	Backend backend;


	/** A logged-in user with 500 points on campus c1, two goods, both in the cart, and a default address. */
	@Before
	public void setUp() throws Exception {
		// A fresh backend per test, stopped in tearDown, so rows added or changed by one test
		// never reach another.
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
		Map<String, Object> user = row("m_userid", USER, "m_session", "s1", "m_name", "小明", "m_score", "500");
		backend.table("users").add(user);
		backend.table("goods").add(row("m_goodsid", "g1", "m_name", "笔记本", "m_price", "12.00", "m_stocknum", "5",
				"m_soldnum", "0", "m_picturelist", "", "m_flag", "0", "m_shopid", "0", "m_cumpusid", "c1"));
		// 水杯 has no picture
		backend.table("goods").add(row("m_goodsid", "g2", "m_name", "水杯", "m_price", "5.50", "m_stocknum", "5",
				"m_soldnum", "0", "m_flag", "0", "m_shopid", "0", "m_cumpusid", "c1"));
		// Two of g1 and one of g2 make the cart total 2 × 12.00 + 5.50 = 29.50.
		backend.table("cart").add(row("m_cartid", "k1", "m_userid", USER, "m_goodsid", "g1", "m_goodsnum", "2", "m_shopid", "0", "m_cumpusid", "c1"));
		backend.table("cart").add(row("m_cartid", "k2", "m_userid", USER, "m_goodsid", "g2", "m_goodsnum", "1", "m_shopid", "0", "m_cumpusid", "c1"));
		// m_flag "1" marks this as the default address; the last test sets it to "0" to leave the
		// confirmation without one.
		backend.table("addresses").add(row("m_id", "a1", "m_userid", USER, "m_name", "小明", "m_telphone", USER,
				"m_campusname", "一校", "m_subarea", "东区", "m_building", "3号楼", "m_flag", "1"));
		// Shop "0", which all the goods belong to, has a full price of 20 and a subtraction of 3;
		// the 29.50 cart is over 20, so the confirmed totals below include the −3.
		backend.table("activities").add(row("m_shopid", "0", "m_fullprice", "20", "m_subprice", "3"));
		// The device logs in with the same map just added to the backend, so its id and session
		// are those the backend rows carry.
		logIn(user);
	}

	/** The user is logged in on campus c1. */
	static void logIn(Map<String, Object> user) {
		// Static so OrderCompletedTest can log its own user in the same way.
		Context app = RuntimeEnvironment.getApplication();
		UserPrefs.saveUserInfo(app, user);
		UserPrefs.saveLoginState(app);
		// Campus c1 matches the m_cumpusid of the goods and cart rows.
		UserPrefs.saveCampus(app, row("cumpusid", "c1", "cumpusname", "一校"));
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Looks the id up from the window's decor view, so it is found wherever the screen's layout
	 * put it.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Home → cart tab → settle: the confirmation, once its seven replies arrived. */
	SubmitOrderActivity confirmation() throws Exception {
		// setup() runs the home screen through create, start and resume to visible before the tab
		// is clicked.
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
		View settle = home.findViewById(R.id.settle);
		// the cart's count and its rows (the settle button turns orange) arrived
		assertTrue(AppHost.idleUntil(() -> text(home, R.id.total).equals("￥29.50")
				&& ((ColorDrawable) settle.getBackground()).getColor() == home.getResources().getColor(R.color.orange)));
		settle.performClick();
		// AppHost.follow picks up the confirmation that settle made home start.
		SubmitOrderActivity submit = (SubmitOrderActivity) AppHost.follow(home);
		// goods 29.50 - points 2 - full reduction 3 + delivery 2
		assertTrue(AppHost.idleUntil(() -> text(submit, R.id.total).equals("￥26.50") && submit.maxPrice != null
				&& submit.listAdapter.getCount() == 2 && submit.addressList != null));
		// The list, address list and maxPrice have all arrived by now, so no test races their
		// replies.
		return submit;
	}

	@Test
	public void submittingTheCartStoresTheOrderAndEmptiesTheCart() throws Exception {
		SubmitOrderActivity submit = confirmation();
		assertEquals("小明", text(submit, R.id.name));
		// Settling stores the order before the payment screen opens, so the orders table can be
		// read right after following it.
		submit.findViewById(R.id.settle).performClick();
		assertTrue(AppHost.idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null));
		Activity pay = AppHost.follow(submit);
		assertTrue(pay instanceof PayOnlineActivity);

		// The order is the table's only row, so get(0) is the one just stored.
		Map<String, Object> order = backend.table("orders").get(0);
		assertEquals(text(pay, R.id.orderno), order.get("m_orderno"));
		// The amount to pay is the confirmation's 26.50, shown without the ￥ sign.
		assertEquals("26.50", text(pay, R.id.shouldpay));
		// State "0" is unpaid; m_allprice keeps the goods sum before points, full reduction and
		// delivery.
		assertEquals("0", order.get("m_state"));
		assertEquals("29.50", order.get("m_allprice"));
		assertEquals("2", order.get("m_dispatchfee"));
		// The stored address joins the default address's campus name, subarea and building with no
		// separators.
		assertEquals("一校东区3号楼", order.get("m_address"));
		assertEquals(2, ((List<?>) order.get("m_goodsinfo")).size());
		// The 2 yuan of points took 200 of the 500 points, and the cart rows were removed with the
		// order.
		assertEquals("300", backend.row("users", "m_userid", USER).get("m_score"));
		assertTrue(backend.table("cart").isEmpty());
	}

	@Test
	public void payingOnlineStaysUnpaidUntilAlipayAnswersPaid() throws Exception {
		SubmitOrderActivity submit = confirmation();
		submit.findViewById(R.id.settle).performClick();
		assertTrue(AppHost.idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null));
		Activity pay = AppHost.follow(submit);
		// order is the backend's own row map, so the state changes below show in it without
		// reading the table again.
		Map<String, Object> order = backend.table("orders").get(0);

		// With no answer queued for PayTask, this first attempt ends in the "支付失败" toast and
		// leaves the order unpaid.
		pay.findViewById(R.id.ok).performClick();
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("支付失败")));
		assertEquals("0", order.get("m_state"));

		// The queued result carries resultStatus 9000, the answer this test treats as paid: the
		// screen finishes and the order moves to state "1".
		PayTask.answerNextPay("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.ok).performClick();
		assertTrue(AppHost.idleUntil(pay::isFinishing));
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertEquals("1", order.get("m_state"));
		// Paying takes the 2 ordered notebooks off the stock of 5, leaving 3.
		assertEquals("3", backend.row("goods", "m_goodsid", "g1").get("m_stocknum"));
	}

	@Test
	public void withoutPointsAndCashOnDeliveryTheOrderWaitsForDelivery() throws Exception {
		SubmitOrderActivity submit = confirmation();
		// Turning points off drops the 2-yuan deduction: 29.50 − 3 + 2 = 28.50.
		submit.findViewById(R.id.jifen_rb).performClick();
		assertEquals("￥28.50", text(submit, R.id.total));
		// indoor_layout chooses payment on delivery, which opens PayOfflineActivity instead of the
		// online payment screen.
		submit.findViewById(R.id.indoor_layout).performClick();
		submit.findViewById(R.id.settle).performClick();
		assertTrue(AppHost.idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null));
		Activity offline = AppHost.follow(submit);
		assertTrue(offline instanceof PayOfflineActivity);
		assertEquals("28.50", text(offline, R.id.shouldpay));
		// Such an order is stored straight in state "1", and without points the score stays at
		// 500.
		assertEquals("1", backend.table("orders").get(0).get("m_state"));
		assertEquals("500", backend.row("users", "m_userid", USER).get("m_score"));
		offline.findViewById(R.id.ok_button).performClick();
		assertTrue(offline.isFinishing());
	}

	/**
	 * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this finds
	 * a page of the red packet screen without reaching its adapter.
	 */
	static android.support.v4.app.Fragment page(MyRedPacketActivity2 activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	@Test
	public void aChosenRedPacketLowersTheTotalAndIsUsedUp() throws Exception {
		// r1's end time lies far ahead, so it is usable; r2's end time has passed, so it can only
		// land in the history list.
		backend.table("redpockets").add(row("m_id", "r1", "m_userid", USER, "m_price", "2", "m_maxprice", "0",
				"m_starttime", "20200101000000", "m_endtime", "20991231235959", "m_used", "0"));
		backend.table("redpockets").add(row("m_id", "r2", "m_userid", USER, "m_price", "5", "m_maxprice", "0",
				"m_starttime", "20200101000000", "m_endtime", "20200201000000", "m_used", "0"));
		SubmitOrderActivity submit = confirmation();
		submit.findViewById(R.id.redpocket_layout).performClick();
		MyRedPacketActivity2 packets = (MyRedPacketActivity2) AppHost.follow(submit);
		ValidRedPagketFragment2 usable = (ValidRedPagketFragment2) page(packets, 0);
		assertTrue(AppHost.idleUntil(() -> usable.listAdapter.getCount() == 1));
		ListView list = (ListView) usable.getView().findViewById(R.id.listview);
		// Clicking the only usable row picks r1 as the packet to apply.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		// The second radio button switches to the history page, which loads its own list.
		packets.radioGroup.getChildAt(1).performClick();
		InValidRedPagketFragment2 history = (InValidRedPagketFragment2) page(packets, 1);
		assertTrue(AppHost.idleUntil(() -> history.adapter.getCount() == 1));
		ListView historyList = (ListView) history.getView().findViewById(R.id.listview);
		assertEquals("已过期", text(historyList.getAdapter().getView(0, null, historyList), R.id.state));

		// Confirming finishes the packet screen with r1 as its result.
		usable.getView().findViewById(R.id.redpacket_confirm).performClick();
		assertTrue(packets.isFinishing());
		// Robolectric does not deliver a finished screen's result to its opener, so receiveResult
		// hands it over by hand.
		shadowOf(submit).receiveResult(packets.getIntent(), shadowOf(packets).getResultCode(), shadowOf(packets).getResultIntent());
		// r1's 2 off 26.50 gives 24.50.
		assertEquals("￥24.50", text(submit, R.id.total));
		submit.findViewById(R.id.settle).performClick();
		// Here settle is followed only as far as the stored order, not to the payment screen.
		assertTrue(AppHost.idleUntil(() -> !backend.table("orders").isEmpty()));
		assertEquals("1", backend.row("redpockets", "m_id", "r1").get("m_used"));
		// The real price is stored as a plain number string, so 24.50 reads "24.5".
		assertEquals("24.5", backend.table("orders").get(0).get("m_realprice"));
	}

	@Test
	public void withoutAnAddressTheOrderIsRefusedAndShortStockStopsPayment() throws Exception {
		// Without m_flag "1" the user has no default address, so the confirmation shows its
		// no-address row.
		backend.row("addresses", "m_id", "a1").put("m_flag", "0");
		SubmitOrderActivity submit = confirmation();
		assertEquals(View.VISIBLE, submit.findViewById(R.id.noaddress).getVisibility());
		submit.findViewById(R.id.settle).performClick();
		// Settle is refused at once, with no backend reply to wait for.
		assertTrue(ShadowToast.showedToast("请选择收货地址"));

		submit.findViewById(R.id.noaddress).performClick();
		ManageAddressActivity addresses = (ManageAddressActivity) AppHost.follow(submit);
		assertTrue(AppHost.idleUntil(() -> addresses.adapter.getCount() == 1));
		// Picking the only address makes it the manager's result, handed to the confirmation below
		// as in the red packet test.
		addresses.addressListView.performItemClick(null, 0, 0);
		shadowOf(submit).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("一校东区3号楼", text(submit, R.id.address));

		// g1's stock drops to 1 after the confirmation loaded: the order of 2 is still stored, and
		// the shortage only stops the payment.
		backend.row("goods", "m_goodsid", "g1").put("m_stocknum", "1");
		submit.findViewById(R.id.settle).performClick();
		assertTrue(AppHost.idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null));
		Activity pay = AppHost.follow(submit);
		pay.findViewById(R.id.ok).performClick();
		assertTrue(AppHost.idleUntil(pay::isFinishing));
		assertTrue(ShadowToast.showedToast("笔记本库存不足"));
		// The refused payment leaves the order unpaid in state "0".
		assertEquals("0", backend.table("orders").get(0).get("m_state"));
	}
}
