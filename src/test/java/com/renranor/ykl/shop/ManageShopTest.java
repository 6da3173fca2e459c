/*
 * Walks ManageShopActivity, the shop owner's hub, under Robolectric. It covers a pull-to-refresh,
 * order management with three pages of order lists, an order's detail, and goods maintenance with
 * its delete dialog. The lists are PullToRefreshListView, whose inner ListView carries a
 * HeaderViewListAdapter. For that reason rows unwraps the adapter, so counts and getView see only
 * the data rows. Pages of the order pager are found by the tag a FragmentPagerAdapter gives each
 * page: android:switcher:, the pager id and the page index.
 */
package com.renranor.ykl.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renranor.ykl.AppHost;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.userCenter.ManageShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(YklTestRunner.class)
public class ManageShopTest {

	/**
	 * Builds and sets up a new hub on each call, so the two tests share no activity.
	 */
	private static ManageShopActivity hub() {
		return Robolectric.buildActivity(ManageShopActivity.class).setup().get();
	}

	/**
	 * Throws ClassCastException if the list's adapter is not a header wrapper.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void orderListsShowTheirRowsAndOpenTheDetail() throws Exception {
		ManageShopActivity hub = hub();
		PullToRefreshListView hubList = (PullToRefreshListView) hub.findViewById(R.id.listview);
		// a pull released: the list refreshes and tells its listener
		hubList.setRefreshing(false);
		// The pull is played by setRefreshing(false) plus a direct onRefresh call; 3 seconds of
		// main-looper time must then bring the list out of refreshing.
		hub.onRefresh(hubList);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(hubList.isRefreshing());
		hub.findViewById(R.id.item1).performClick();
		assertTrue(AppHost.follow(hub) instanceof ShopInformationActivity);
		hub.findViewById(R.id.item2).performClick();
		ManageOrdersActivity orders = (ManageOrdersActivity) AppHost.follow(hub);
		assertEquals("订单管理", ((TextView) orders.findViewById(R.id.title)).getText().toString());

		NotAcceptOrdersFragment waiting = (NotAcceptOrdersFragment) orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		ListView list = waiting.listView.getRefreshableView();
		assertEquals(4, rows(list).getCount());
		// The state view of the first waiting order answers a click with a toast.
		rows(list).getView(0, null, list).findViewById(R.id.orderstate).performClick();
		assertTrue(ShadowToast.showedToast("接单"));
		waiting.listView.setRefreshing(false);
		waiting.onRefresh(waiting.listView);
		// idleUntil's result is asserted, so the test fails if the refresh never ends.
		assertTrue(AppHost.idleUntil(() -> !waiting.listView.isRefreshing()));

		// Position 1 here is a ListView position, which counts header rows, unlike the indexes
		// passed to rows(list).
		list.performItemClick(null, 1, 0);
		OrderDetailActivity detail = (OrderDetailActivity) AppHost.follow(orders);
		assertEquals(3, ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
		detail.findViewById(R.id.print_btn).performClick();
		assertTrue(ShadowToast.showedToast("打印"));

		// Clicking the second radio button moves the pager to page 1, so its fragment can then be
		// found under the index-1 tag.
		orders.radioGroup.getChildAt(1).performClick();
		assertEquals(1, orders.viewPager.getCurrentItem());
		AcceptOrdersFragment accepted = (AcceptOrdersFragment) orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
		ListView acceptedList = accepted.listView.getRefreshableView();
		assertEquals(4, rows(acceptedList).getCount());
		assertEquals("配货完成", ((TextView) rows(acceptedList).getView(0, null, acceptedList)
				.findViewById(R.id.orderstate)).getText().toString());
		orders.radioGroup.getChildAt(2).performClick();
		HistoryOrdersFragment history = (HistoryOrdersFragment) orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
		assertEquals(4, rows(history.listView.getRefreshableView()).getCount());
	}

	@Test
	public void goodsMaintenanceDeleteAsksAndConfirms() {
		ManageShopActivity hub = hub();
		hub.findViewById(R.id.item4).performClick();
		GoodsMaintainceActivity upkeep = (GoodsMaintainceActivity) AppHost.follow(hub);
		ListView groups = ((PullToRefreshListView) upkeep.findViewById(R.id.listview)).getRefreshableView();
		assertEquals(4, rows(groups).getCount());
		// Each group row nests its own ListView of goods, reached by building the row through the
		// unwrapped adapter.
		ListView goods = (ListView) rows(groups).getView(0, null, groups).findViewById(R.id.sublist);
		assertEquals(2, goods.getAdapter().getCount());
		View item = goods.getAdapter().getView(0, null, goods);

		item.findViewById(R.id.delete_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Cancel only closes the dialog. The second delete click opens a new one, which
		// getLatestDialog then returns for OK.
		ask.findViewById(R.id.btn_cancel).performClick();
		assertFalse(ask.isShowing());
		item.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// OK must both close that dialog and toast success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.showedToast("删除成功"));

		item.findViewById(R.id.change_btn).performClick();
		assertTrue(AppHost.follow(upkeep) instanceof GoodsChangeActivity);
	}
}
