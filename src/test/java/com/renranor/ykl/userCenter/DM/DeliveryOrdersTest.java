/*
 * Checks the delivery man's order screens: the me tab opens DMActivity, whose three pager pages
 * list orders by stage, and tapping an order's state button moves it to the next stage in the
 * backend. Orders are seeded straight into the backend table. The helpers read each page's list
 * rows through the pager fragment tags.
 */
package com.renranor.ykl.userCenter.DM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.orders.OrderDetailFragmentActivity;
import com.renranor.ykl.userCenter.PrinterSearchTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

@RunWith(YklTestRunner.class)
public class DeliveryOrdersTest {
	private Backend backend;
	/**
	 * Set by openDelivery; the list helpers read through it.
	 */
	private DMActivity dm;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** An order of a buyer, in the given state, with one goods line. */
	private Map<String, Object> order(String orderNo, String state, String campus) {
		// Each order carries one goods line of 3 × 2.00 = 6.00; the returned map is the one added
		// to the table, so the tests read backend updates from it.
		Map<String, Object> goods = new HashMap<>();
		goods.put("m_id", "g1");
		goods.put("m_name", "矿泉水");
		goods.put("m_price", "2.00");
		goods.put("m_num", "3");
		goods.put("m_picturelist", "");
		ArrayList<Map<String, Object>> goodsInfo = new ArrayList<>();
		goodsInfo.add(goods);
		Map<String, Object> order = new HashMap<>();
		order.put("m_orderno", orderNo);
		order.put("m_userid", "13800000000");
		order.put("m_cumpusid", campus);
		order.put("m_flag", "1");
		order.put("m_state", state);
		order.put("m_goodsinfo", goodsInfo);
		order.put("m_realprice", "6.00");
		backend.table("orders").add(order);
		return order;
	}

	/** The delivery man opens his orders from the me tab. */
	private void openDelivery() {
		// meTab logs in a user of role "1" and opens the me tab, where the delivery entry is
		// tapped.
		HomeFragmentActivity home = PrinterSearchTest.meTab(backend, "1");
		home.findViewById(R.id.manage_delivery).performClick();
		dm = (DMActivity) AppHost.follow(home);
	}

	private ListView list(int tab) {
		return (ListView) dm.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView().findViewById(R.id.list);
	}

	private String text(int tab, int row, int id) {
		// getChildAt counts only rows laid out in the list, so row is an index among visible rows.
		return ((TextView) list(tab).getChildAt(row).findViewById(id)).getText().toString();
	}

	private boolean rows(int tab, int count) throws InterruptedException {
		// Polls until the page has laid out exactly count rows.
		return AppHost.idleUntil(() -> list(tab).getChildCount() == count);
	}

	@Test
	public void deliveryManSeesOrdersByStageAndAdvancesOne() throws Exception {
		// Of the four orders, only A1 in state 1 shows on the first page.
		Map<String, Object> waiting = order("A1", "1", "c1");
		order("B2", "8", "c2");
		order("C3", "5", "c1");
		order("D4", "0", "c1");
		openDelivery();
		assertTrue(rows(0, 1));
		assertEquals("A1", text(0, 0, R.id.ordernum));
		// One goods line of quantity 3 shows as 1件商品, so the count is of lines.
		assertEquals("1件商品", text(0, 0, R.id.goodscount));

		list(0).getChildAt(0).findViewById(R.id.orderstate).performClick();
		assertTrue(rows(0, 0));
		// The tap moves A1 from state 1 to 2 and writes a state record.
		assertEquals("2", waiting.get("m_state"));
		assertEquals("待收货", backend.select("staterecords", "m_orderno", "A1").get(0).get("m_stateremark"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		dm.findViewById(R.id.hadbeing).performClick();
		// The second page holds A1 as row 0 plus one other order.
		assertTrue(rows(1, 2));
		assertEquals("签收", text(1, 0, R.id.orderstate));
		list(1).getChildAt(0).findViewById(R.id.orderstate).performClick();
		assertTrue(rows(1, 1));
		assertEquals("3", waiting.get("m_state"));

		dm.findViewById(R.id.arrived).performClick();
		assertTrue(rows(2, 2));
		assertEquals("A1", text(2, 0, R.id.ordernum));
		assertEquals("已签收", text(2, 1, R.id.orderstate));
	}

	@Test
	public void tappingAnOrderOpensItsDetail() throws Exception {
		order("A1", "7", "c1");
		openDelivery();
		assertTrue(rows(0, 1));
		// Clicking the row opens that order's detail, with its number in the orderno extra.
		list(0).performItemClick(list(0).getChildAt(0), 0, 0);
		Activity detail = AppHost.follow(dm);
		assertTrue(detail instanceof OrderDetailFragmentActivity);
		assertEquals("A1", detail.getIntent().getStringExtra("orderno"));
	}

	@Test
	public void failedStateChangeClosesItsDialogAndLeavesTheOrder() throws Exception {
		Map<String, Object> order = order("A1", "1", "c1");
		openDelivery();
		assertTrue(rows(0, 1));
		// Changing the state after the list has loaded makes the backend row differ from what the
		// page shows.
		order.put("m_state", "4");
		list(0).getChildAt(0).findViewById(R.id.orderstate).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog shown during the request closes once the failure comes back.
		assertTrue(AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("4", order.get("m_state"));
		// The failed change leaves both the state and the state records untouched.
		assertTrue(backend.select("staterecords", "m_orderno", "A1").isEmpty());
	}
}
