/*
 * Drives the orders tab of the home screen against the in-process backend: tests seed orders with
 * order(), open the tab, and read each list's rows as "number state" to check which orders each
 * list shows. The lists are pages of a pager inside the tab's fragment, found by
 * FragmentPagerAdapter's "android:switcher" tags, and loaded() waits for a page's progress overlay
 * to go before rows are read. Actions on a row go through the app's dialogs, and tests check both
 * the screens started and the backend rows written. Changing the backend behind the screen and
 * posting a RefreshEventType on EventBus makes the lists reload.
 */
package com.renranor.ykl.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renranor.ykl.AppHost;
import com.renranor.ykl.FragmentIndicator;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.entities.RefreshEventType;
import com.renranor.ykl.mall.GoodsDetailActivity;
import com.renranor.ykl.mall.GoodsEvaluateActivity;
import com.renranor.ykl.mall.PayOnlineActivity;
import com.renranor.ykl.mall.SubmitSuccessActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.UserPrefs;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** The orders tab: its five lists and the actions on an order, from the home screen's second tab. */
@RunWith(YklTestRunner.class)
public class OrdersTest {
	/**
	 * The same number as CheckoutTest.USER, used as user id and as every order's owner.
	 */
	static final String USER = "13800000000";
	Backend backend;
	HomeFragmentActivity home;
	/**
	 * The tab's fragment, set by openOrdersTab; the lists live in its child fragment manager.
	 */
	Fragment orders;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
		Map<String, Object> user = new HashMap<>();
		user.put("m_userid", USER);
		user.put("m_session", "s1");
		user.put("m_role", "0");
		backend.table("users").add(user);
		Context app = RuntimeEnvironment.getApplication();
		UserPrefs.saveUserInfo(app, user);
		UserPrefs.saveLoginState(app);
		// Campus c1; orders on another campus stay out of the lists.
		Map<String, String> campus = new HashMap<>();
		campus.put("cumpusid", "c1");
		campus.put("cumpusname", "一校区");
		UserPrefs.saveCampus(app, campus);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Static, with its date as a parameter, so a test can seed an old order; the returned map is
	 * the backend's row, so tests can change it in place.
	 */
	static Map<String, Object> order(Backend backend, String no, String state, String date) {
		Map<String, Object> goods = new HashMap<>();
		goods.put("m_id", "g" + no);
		goods.put("m_name", "苹果" + no);
		goods.put("m_price", "5.00");
		goods.put("m_num", "2"); // and no picture
		Map<String, Object> o = new HashMap<>();
		// The fees add up to the real price: 10.00 + 2.00 − 1.00 − 0.50 − 0.00 = 10.50.
		String[] values = {"m_orderno", no, "m_userid", USER, "m_cumpusid", "c1", "m_shopid", "0", "m_flag", "1",
				"m_state", state, "m_paytype", "2", "m_date", date, "m_address", "一号楼101", "m_linkperson", "张三",
				"m_linkphone", "13900000000", "m_remark", "", "m_allprice", "10.00", "m_dispatchfee", "2.00",
				"m_redpocketprice", "1.00", "m_scoreprice", "0.50", "m_activitysub", "0.00", "m_realprice", "10.50"};
		// Keys and values alternate, so the array must keep an even length.
		for (int i = 0; i < values.length; i += 2) {
			o.put(values[i], values[i + 1]);
		}
		o.put("m_goodsinfo", new ArrayList<>(Arrays.asList(goods)));
		backend.table("orders").add(o);
		return o;
	}

	Map<String, Object> order(String no, String state) {
		// Dated now, so the list filter counts the order as recent.
		return order(backend, no, state, Backend.now());
	}

	/** Opens the home screen and its orders tab; the lists load as the user sees them. */
	void openOrdersTab() throws InterruptedException {
		// setup() makes home visible before its orders tab is clicked.
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(1).performClick();
		// The orders tab is page 1 of home's pager.
		orders = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.customviewpager + ":1");
	}

	/** Switches to the orders tab's list (0 all .. 4 waiting for evaluation) and waits for it. */
	Fragment showList(int index) throws InterruptedException {
		((RadioGroup) orders.getView().findViewById(R.id.radiogroup)).getChildAt(index).performClick();
		// The radio click switched the inner pager, so the page exists by now.
		Fragment page = page(index);
		loaded(page);
		return page;
	}

	Fragment page(int index) {
		return orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
	}

	ListView listView(Fragment page) {
		// PullToRefreshListView wraps the real ListView, which holds the adapter.
		return ((PullToRefreshListView) page.getView().findViewById(R.id.listview)).getRefreshableView();
	}

	ListAdapter adapter(Fragment page) {
		// The ListView wraps the orders adapter together with its header rows, so counts and rows
		// come from the wrapped adapter.
		return ((HeaderViewListAdapter) listView(page).getAdapter()).getWrappedAdapter();
	}

	/** Waits until the list's loading overlay is gone. */
	void loaded(Fragment page) throws InterruptedException {
		// The overlay shows while the list loads; once it is hidden the adapter holds the reply.
		View progress = page.getView().findViewById(R.id.progress_container);
		assertTrue(AppHost.idleUntil(() -> progress.getVisibility() != View.VISIBLE));
	}

	/** Each row as "number state": what the list shows. */
	List<String> rows(Fragment page) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter(page).getCount(); i++) {
			// Each row is built fresh from the adapter, so it shows the current data.
			View row = row(page, i);
			rows.add(text(row, R.id.ordernumber) + " " + text(row, R.id.orderstate));
		}
		return rows;
	}

	View row(Fragment page, int i) {
		return adapter(page).getView(i, null, listView(page));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks the button of the dialog on screen. */
	static void clickDialog(int id) {
		// Only the latest dialog is reachable, so a test must click before another opens.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void ordersOfEachStateAppearInTheirList() throws Exception {
		// Each state lands in a different list, and "n5" appears only in the full list.
		order("n0", "0");
		order("n1", "6");
		order("n2", "8");
		order("n3", "3");
		order("n5", "5");
		// The row is changed after being added: this order is on campus c2 and stays out of every
		// list.
		order("other", "0").put("m_cumpusid", "c2");
		openOrdersTab();
		Fragment all = page(0);
		loaded(all);
		// The full list shows the five c1 orders, states 0, 6, 8, 3 and 5 reading 待付款, 待发货, 待收货,
		// 待评价 and 已完成.
		assertEquals(Arrays.asList("n0 待付款", "n1 待发货", "n2 待收货", "n3 待评价", "n5 已完成"), rows(all));
		assertEquals(Arrays.asList("n0 待付款"), rows(showList(1)));
		assertEquals(Arrays.asList("n1 待发货"), rows(showList(2)));
		assertEquals(Arrays.asList("n2 待收货"), rows(showList(3)));
		assertEquals(Arrays.asList("n3 待评价"), rows(showList(4)));
		((ViewPager) orders.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
		// Moving the pager to page 2 must check the matching radio button as well.
		assertEquals(2, ((RadioGroup) orders.getView().findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
		loaded(page(2));

		// With the table emptied, the refresh event reloads the shown list, which ends with its
		// empty notice.
		backend.table("orders").clear();
		EventBus.getDefault().post(new RefreshEventType("refresh", ""));
		loaded(page(2));
		TextView empty = (TextView) page(2).getView().findViewById(R.id.progress_empty);
		assertEquals("暂无相关订单", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());

		// The tab's back button finishes home itself.
		View back = orders.getView().findViewById(R.id.left_btn);
		assertTrue(back.isShown());
		back.performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void unpaidOrderIsPaidOnlineOrCancelled() throws Exception {
		order("n0", "0");
		openOrdersTab();
		Fragment pay = showList(1);
		// btn2 on an unpaid order opens online payment with the order number and the real price
		// 10.50.
		row(pay, 0).findViewById(R.id.btn2).performClick();
		Intent payment = shadowOf(home).getNextStartedActivity();
		assertEquals(PayOnlineActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("n0", payment.getStringExtra("orderNo"));
		assertEquals("10.50", payment.getStringExtra("shouldpay"));
		((ListView) row(pay, 0).findViewById(R.id.sublist)).performItemClick(null, 0, 0);
		// A goods line in the row opens that goods' detail; its id "gn0" is "g" plus the order
		// number.
		Intent goods = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("gn0", goods.getStringExtra("goods_id"));

		// btn1 asks to cancel; confirming sets state "4", adds a 已取消 state record and drops the
		// row from the list.
		row(pay, 0).findViewById(R.id.btn1).performClick();
		clickDialog(R.id.btn_ok);
		assertTrue(AppHost.idleUntil(() -> adapter(pay).getCount() == 0));
		assertTrue(ShadowToast.showedToast("取消成功"));
		assertEquals("4", backend.table("orders").get(0).get("m_state"));
		assertEquals("已取消", backend.table("staterecords").get(0).get("m_stateremark"));
	}

	@Test
	public void confirmedReceiptWaitsForEvaluationUntilEvaluated() throws Exception {
		// State "2" is listed under waiting for receipt.
		order("n2", "2");
		openOrdersTab();
		Fragment sign = showList(3);
		// Confirming receipt drops the order from this list and opens the completed screen with
		// flag 1.
		row(sign, 0).findViewById(R.id.btn2).performClick();
		clickDialog(R.id.btn_ok);
		assertTrue(AppHost.idleUntil(() -> adapter(sign).getCount() == 0));
		assertTrue(ShadowToast.showedToast("确认收货成功"));
		Intent done = shadowOf(home).getNextStartedActivity();
		assertEquals(SubmitSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("n2", done.getStringExtra("orderNo"));
		assertEquals(1, done.getIntExtra("flag", 0));

		// The order is now listed as waiting for evaluation.
		Fragment evaluate = showList(4);
		assertEquals(Arrays.asList("n2 待评价"), rows(evaluate));
		// btn2 opens the evaluation with the order number and its goods lines.
		row(evaluate, 0).findViewById(R.id.btn2).performClick();
		Intent evaluation = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsEvaluateActivity.class.getName(), evaluation.getComponent().getClassName());
		assertEquals("n2", evaluation.getStringExtra("orderno"));
		ArrayList<ParcelableMap> goods = evaluation.getParcelableArrayListExtra("goodsinfo");
		assertEquals("gn2", goods.get(0).getMap().get("m_id"));
		// the evaluation is published (the order is completed) and its screen posts its event
		backend.table("orders").get(0).put("m_state", "5");
		EventBus.getDefault().post(new RefreshEventType("evaluate_c", "n2"));
		assertTrue(AppHost.idleUntil(() -> adapter(evaluate).getCount() == 0));
	}

	@Test
	public void aFailedUpdateKeepsTheOrderWhereItWasAndSaysSo() throws Exception {
		Map<String, Object> order = order("n2", "2");
		openOrdersTab();
		Fragment sign = showList(3);
		// The backend row moves to state "3" after the list loaded, so the state shown is stale
		// when receipt is confirmed.
		order.put("m_state", "3");
		row(sign, 0).findViewById(R.id.btn2).performClick();
		clickDialog(R.id.btn_ok);
		// The latest dialog is now the progress dialog shown while the update runs.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.idleUntil(() -> !progress.isShowing()));
		assertTrue(ShadowToast.showedToast("订单状态已变更，请刷新"));
		// The refused update writes nothing: the same state, the row still listed, no screen
		// started and no state record.
		assertEquals("3", order.get("m_state"));
		assertEquals(1, adapter(sign).getCount());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(backend.table("staterecords").isEmpty());
	}

	@Test
	public void orderOpensItsGoodsAndItsDetailWithStateHistoryAndFees() throws Exception {
		// State "7" shows as 待发货 in the detail.
		Map<String, Object> order = order("n1", "7");
		// 10.70 + 2.20 makes the ￥12.9 total shown, and the ￥1.5 discount is the packet's 1.00
		// plus the points' 0.50.
		order.put("m_allprice", "10.70");
		order.put("m_dispatchfee", "2.20");
		// The detail shows this service phone.
		backend.table("servicephones").add(new HashMap<>(Map.of("m_phone", "4000000000")));
		Map<String, Object> record = new HashMap<>(Map.of("m_orderno", "n1", "m_stateremark", "待发货",
				"m_buildtime", "20250301120000"));
		backend.table("staterecords").add(record);
		openOrdersTab();
		Fragment all = page(0);
		loaded(all);
		// The list's positions start with its header row, so position 1 is the only order.
		listView(all).performItemClick(null, 1, 0);
		FragmentActivity detail = (FragmentActivity) AppHost.follow(home);
		assertEquals("订单详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// The detail's first pager page is the state tab.
		Fragment stateTab = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		View state = stateTab.getView();
		assertTrue(AppHost.idleUntil(() -> "待发货".equals(text(state, R.id.state))));
		assertEquals("n1", text(state, R.id.orderno));
		// The single goods line has m_num 2.
		assertEquals("2件商品", text(state, R.id.goodscount));
		assertEquals("4000000000", text(state, R.id.phone));
		View first = adapter(stateTab).getView(0, null, listView(stateTab));
		// The record's build time is shown to the minute, with dashes and a colon.
		assertEquals("待发货 2025-03-01 12:00", text(first, R.id.describe) + " " + text(first, R.id.time));

		((RadioGroup) detail.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
		// The second radio button shows the fees page.
		View fees = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
		// The amount to pay is the order's m_realprice.
		assertTrue(AppHost.idleUntil(() -> "￥10.50".equals(text(fees, R.id.shouldpay))));
		// m_paytype "2" reads 在线支付.
		assertEquals("￥12.9 ￥1.5 张三 一号楼101 在线支付", text(fees, R.id.totalprice) + " " + text(fees, R.id.discount) + " "
				+ text(fees, R.id.name) + " " + text(fees, R.id.address) + " " + text(fees, R.id.payway));
		assertEquals("红包优惠-￥1.00 积分优惠-￥0.50", line(fees, R.id.packet_fee) + " " + line(fees, R.id.delivery_fee));
		ListView goodsLines = (ListView) fees.findViewById(R.id.listview);
		assertEquals("苹果n1", text(goodsLines.getAdapter().getView(0, null, goodsLines), R.id.goodsname));
		// btn_left finishes the detail.
		detail.findViewById(R.id.btn_left).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void customerServiceIsCalledAndAnAdviceSent() throws Exception {
		order("n1", "1");
		order("n3", "3");
		backend.table("servicephones").add(new HashMap<>(Map.of("m_phone", "4000000000")));
		openOrdersTab();
		Fragment all = page(0);
		loaded(all);
		// Row 0 is n1 in state "1"; its btn2 asks before calling customer service.
		row(all, 0).findViewById(R.id.btn2).performClick();
		assertEquals("是否拨打客服电话", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_info));
		clickDialog(R.id.btn_ok);
		assertTrue(AppHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
		Intent call = shadowOf(home).getNextStartedActivity();
		// ACTION_CALL carries the number from the backend's servicephones.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://4000000000", call.getDataString());

		// Row 1 is n3; its btn1 opens the advice dialog.
		row(all, 1).findViewById(R.id.btn1).performClick();
		Dialog advice = ShadowDialog.getLatestDialog();
		clickDialog(R.id.btn_ok);
		// An empty advice is refused, and the dialog stays open.
		assertTrue(ShadowToast.showedToast("内容不能为空"));
		assertTrue(advice.isShowing());
		((EditText) advice.findViewById(R.id.edt_info)).setText("送货太慢");
		clickDialog(R.id.btn_ok);
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("提交成功")));
		assertEquals("送货太慢", backend.table("advices").get(0).get("m_content"));
	}

	@Test
	public void listsReloadOnTheFilterAPullAndARetry() throws Exception {
		order("new", "3");
		// An old date, so the filter leaves this order out.
		order(backend, "old", "3", "20200101120000");
		openOrdersTab();
		Fragment all = page(0);
		loaded(all);
		assertEquals(2, adapter(all).getCount());
		((RadioGroup) orders.getView().findViewById(R.id.radiogroup)).getChildAt(0).performClick();
		// Clicking the already checked first radio button opens the filter popup.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// one_llayout keeps only the order dated now; all_llayout shows both again.
		menu.findViewById(R.id.one_llayout).performClick();
		assertTrue(AppHost.idleUntil(() -> adapter(all).getCount() == 1));
		menu.findViewById(R.id.all_llayout).performClick();
		assertTrue(AppHost.idleUntil(() -> adapter(all).getCount() == 2));

		Fragment evaluate = showList(4);
		// Added after the list loaded, so only the pull brings it in, making 3 orders.
		order("newer", "3");
		pull((PullToRefreshListView) evaluate.getView().findViewById(R.id.listview));
		assertTrue(AppHost.idleUntil(() -> adapter(evaluate).getCount() == 3));

		// With the backend stopped, the refresh fails and the list shows its retry row.
		backend.stop();
		EventBus.getDefault().post(new RefreshEventType("refresh", ""));
		View retry = evaluate.getView().findViewById(R.id.refresh_llayout);
		assertTrue(AppHost.idleUntil(() -> retry.isShown()));
		// backend.start() returns the server's URL, which ServerDao must use from now on.
		ServerDao.serverUrl = backend.start();
		// One of the three is removed before the retry, so the reloaded list has 2.
		backend.table("orders").remove(0);
		retry.performClick();
		assertTrue(AppHost.idleUntil(() -> adapter(evaluate).getCount() == 2));
	}

	/** A finger pulls the list down from its top and lets go. */
	/** A fee line: its label, then the amount. */
	static String line(View page, int id) {
		// The label is the first child of the row that holds the amount view.
		ViewGroup row = (ViewGroup) page.findViewById(id).getParent();
		return ((TextView) row.getChildAt(0)).getText() + text(page, id);
	}

	static void pull(PullToRefreshListView list) {
		// A single down time for the whole gesture.
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y position: down at the top, two small moves, then far
		// below the top before lifting.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 80},
				{MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}};
		for (int[] move : moves) {
			// MotionEvent.obtain takes down time, event time, action, x, y and meta state, and x
			// stays at 10.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 10, move[1], 0));
		}
	}
}
