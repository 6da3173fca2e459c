/*
 * Exercises the cart tab of HomeFragmentActivity against the test backend. setUp seeds two goods,
 * a logged-in user, a campus and two cart rows, 101 × 2 at 3.00 and 102 × 1 at 2.50, which total
 * ￥8.50. openCart opens the tab and waits for the list and that total. Each test then acts on
 * adapter rows or dialogs and waits with AppHost.idleUntil until both the list and the total
 * reflect the backend. The tests cover pull-to-refresh, settling, count edits, deletes down to an
 * empty cart, and deleting while a reload is still pending.
 */
package com.renranor.ykl.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renranor.ykl.AppHost;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.mall.SubmitOrderActivity;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

@RunWith(YklTestRunner.class)
public class ShoppingCartTest {
	private Backend backend;
	private HomeFragmentActivity home;
	private PullToRefreshListView list;
	private View cart;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
		// m_flag "1" marks 101; its 2 × 3.00 later shows up as disgoodsprice in the order intent.
		backend.table("goods").add(row("m_goodsid", "101", "m_name", "特价可乐", "m_price", "3.00", "m_flag", "1"));
		backend.table("goods").add(row("m_goodsid", "102", "m_name", "雪碧", "m_price", "2.50", "m_flag", "0"));
		// row() always adds m_picturelist, so the key has to be removed afterwards for a row to
		// lack it.
		backend.table("goods").get(1).remove("m_picturelist"); // 雪碧 has no picture
		Context context = RuntimeEnvironment.getApplication();
		Map<String, Object> user = row("m_userid", "13800000000", "m_session", "s1");
		backend.table("users").add(user);
		UserPrefs.saveUserInfo(context, user);
		UserPrefs.saveLoginState(context);
		UserPrefs.saveCampus(context, row("cumpusid", "1", "cumpusname", "一号校区"));
		addToCart("101", "2");
		addToCart("102", "1");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Shadows AppHost.row for this class. Explicit keys win over the two defaults because
	 * putIfAbsent runs after them.
	 */
	private static Map<String, Object> row(String... keysAndValues) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		row.putIfAbsent("m_picturelist", "");
		row.putIfAbsent("m_marketprice", "9.90");
		return row;
	}

	private void addToCart(String goodsId, String count) {
		backend.table("cart").add(row("m_cartid", "c" + goodsId, "m_userid", "13800000000", "m_goodsid", goodsId,
				"m_goodsnum", count, "m_shopid", "0", "m_cumpusid", "1"));
	}

	/** Home's third tab (its view, the cart), once the cart's list and total arrived. */
	private void openCart(String total) throws Exception {
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		// Tag 2 selects the third tab.
		home.findViewById(R.id.indicator).findViewWithTag(2).performClick();
		list = (PullToRefreshListView) home.findViewById(R.id.pullToRefreshListView);
		// Climbs from the list to the view the ViewPager holds directly: the tab's page, where the
		// total and settle views live.
		for (cart = list; !(cart.getParent() instanceof ViewPager); cart = (View) cart.getParent()) {
		}
		assertTrue(AppHost.idleUntil(() -> shown(R.id.total).equals(total) && rows().getCount() > 0));
	}

	private String shown(int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	private ListAdapter rows() {
		ListAdapter adapter = ((ListView) list.getRefreshableView()).getAdapter();
		// When ListView wraps the adapter to add header or footer views, unwrapping it makes
		// getCount the number of cart rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private View row(int position, int id) {
		// Builds a fresh row view with no convert view; its buttons run the same listeners as a
		// row on screen.
		return rows().getView(position, null, null).findViewById(id);
	}

	/** The dialog last shown: a tap on one of its views. */
	private static void tap(int id) {
		ShadowDialog.getLatestDialog().getWindow().findViewById(id).performClick();
	}

	/** The finger pulls the laid-out list down from its top and lets go. */
	private void pullDown() {
		// The idle lets the list finish layout so the touches hit a sized view.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		long t = SystemClock.uptimeMillis();
		// The finger goes down 10 px from the top and moves in 10 px steps to 600 before lifting:
		// a 590 px pull.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 20; y <= 600; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	@Test
	public void cartTabListsTheCartAndRefreshesAndSettles() throws Exception {
		openCart("￥8.50");
		assertEquals(2, rows().getCount());
		assertEquals("特价可乐", ((TextView) row(0, R.id.title)).getText().toString());

		addToCart("103", "1");
		// 8.50 + 1 × 6.00 = 14.50 over three rows, which the pull must bring in.
		backend.table("goods").add(row("m_goodsid", "103", "m_name", "薯片", "m_price", "6.00", "m_flag", "0"));
		pullDown();
		assertTrue(AppHost.idleUntil(() -> shown(R.id.total).equals("￥14.50") && rows().getCount() == 3));

		cart.findViewById(R.id.settle).performClick();
		Intent order = shadowOf(home).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		ArrayList<ParcelableMap> goods = order.getParcelableArrayListExtra("goods");
		assertEquals(3, goods.size());
		assertEquals("101", goods.get(0).getMap().get("m_goodsid"));
		assertEquals("2", goods.get(0).getMap().get("m_goodsnum"));
		// Each map carries m_bflag; for 101 it is "1".
		assertEquals("1", goods.get(0).getMap().get("m_bflag"));
		assertEquals("14.50", order.getStringExtra("price"));
		// 2 × 3.00 = 6.0 for the flagged good 101, given as a double with one decimal.
		assertEquals("6.0", order.getStringExtra("disgoodsprice"));
	}

	@Test
	public void countChangesAndRowsDeleteUntilTheCartIsEmpty() throws Exception {
		openCart("￥8.50");
		row(0, R.id.plus).performClick();
		// The row's plus opens a count dialog. Its own plus raises 2 to 3 and its confirm sends
		// the change: 3 × 3.00 + 2.50 = 11.50.
		tap(R.id.plus);
		assertEquals("3", ((EditText) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.count)).getText().toString());
		tap(R.id.btn_ok);
		// the list and the total come back in two replies
		assertTrue(AppHost.idleUntil(() -> shown(R.id.total).equals("￥11.50")
				&& "3".equals(((TextView) row(0, R.id.count)).getText().toString())));

		// Deleting 102 leaves one row and 11.50 − 2.50 = 9.00.
		row(1, R.id.delete_btn).performClick();
		tap(R.id.btn_ok);
		assertTrue(AppHost.idleUntil(() -> rows().getCount() == 1 && shown(R.id.total).equals("￥9.00")));
		assertTrue(ShadowToast.showedToast("成功从购物车移除"));
		row(0, R.id.delete_btn).performClick();
		tap(R.id.btn_ok);
		assertTrue(AppHost.idleUntil(() -> rows().getCount() == 0));
		// An empty cart shows this text and the settle button stops taking clicks.
		assertEquals("购物车还是空的，去逛逛吧~", shown(R.id.progress_empty));
		assertFalse(cart.findViewById(R.id.settle).isClickable());
	}

	/** The row the finger taps after scrolling the cart, and a row tapped before the reload after a delete. */
	@Test
	public void deleteTakesTheTappedRowAfterAScrollAndBeforeTheReload() throws Exception {
		// Adds goods 103 to 108 at 1.00 each, one of each in the cart: 8.50 + 6.00 = 14.50 over
		// eight rows.
		for (int i = 3; i <= 8; i++) {
			backend.table("goods").add(row("m_goodsid", "10" + i, "m_name", "商品" + i, "m_price", "1.00", "m_flag", "0"));
			addToCart("10" + i, "1");
		}
		openCart("￥14.50");
		ListView shown = (ListView) list.getRefreshableView();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// 20 scrolls of 100 px with the looper run between them bring the last rows on screen.
		for (int i = 0; i < 20; i++) {
			shown.scrollListBy(100);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		View last = null;
		// Finds the on-screen row titled 商品8, the good in cart row c108, rather than using an
		// adapter position.
		for (int i = 0; i < shown.getChildCount(); i++) {
			TextView title = (TextView) shown.getChildAt(i).findViewById(R.id.title);
			if (title != null && "商品8".contentEquals(title.getText())) {
				last = shown.getChildAt(i);
			}
		}
		last.findViewById(R.id.delete_btn).performClick();
		tap(R.id.btn_ok);
		// one reply at a time: the delete's, not yet the reload's
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs one main-looper task at a time and sleeps only while the looper is idle waiting for
		// a reply. It stops at the delete's toast, before the reload reply is handled.
		for (int i = 0; i < 200 && !ShadowToast.showedToast("成功从购物车移除"); i++) {
			if (main.isIdle()) {
				Thread.sleep(50);
			} else {
				main.runOneTask();
			}
		}
		assertEquals(null, backend.row("cart", "m_cartid", "c108"));
		// Only c108 went: 8 − 1 = 7 rows.
		assertEquals(7, backend.table("cart").size());

		// The adapter still holds the old list, so row 0 is 101. Deleting it leaves 6 rows and
		// 14.50 − 1.00 − 6.00 = 7.50.
		row(0, R.id.delete_btn).performClick();
		tap(R.id.btn_ok);
		assertTrue(AppHost.idleUntil(() -> rows().getCount() == 6 && shown(R.id.total).equals("￥7.50")));
		assertEquals(null, backend.row("cart", "m_cartid", "c101"));
	}

	@Test
	public void countOfZeroAsksToDelete() throws Exception {
		openCart("￥8.50");
		// 102 has count 1; the dialog's minus brings it to 0.
		row(1, R.id.minus).performClick();
		tap(R.id.minus);
		// Confirming a zero count leaves the backend count at "1". The second confirm, in the
		// dialog that follows, deletes the row.
		tap(R.id.btn_ok);
		assertEquals("1", backend.row("cart", "m_cartid", "c102").get("m_goodsnum"));
		tap(R.id.btn_ok);
		assertTrue(AppHost.idleUntil(() -> rows().getCount() == 1));
		assertEquals(null, backend.row("cart", "m_cartid", "c102"));
	}
}
