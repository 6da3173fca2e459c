/*
 * Tests the pages that the home tab's btn24, btn25 and btn27 open, building on HomeTestBase's
 * backend and helpers. Goods or job rows are put into backend tables, the home screen is opened,
 * and each page is reached with AppHost.follow. Pages are checked by their grid, totals, stored
 * cart rows and the activities they start. The goods tests wait for the home banner before
 * clicking anything. The job test picks a campus in ChooseMyLocationActvity, hands its result back
 * by hand, and reads the stored application from the backend.
 */
package com.renranor.ykl;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renranor.ykl.home.ChooseMyLocationActvity;
import com.renranor.ykl.mainfragment.HomeTestBase;
import com.renranor.ykl.mall.GoodsDetailActivity;
import com.renranor.ykl.userCenter.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The pages the home tab's buttons open: special offers, hot goods, part-time jobs. */
public class HomePagesTest extends HomeTestBase {

	private HomeFragmentActivity homeWithGoods() throws Exception {
		logIn("2");
		saveCampus("c1", "北京大学");
		// The two goods differ only in m_flag, 1 and 2. The tests show g1 alone on the
		// special-offers page and g2 alone on the hot page, as the one-child check in buyOnPage
		// asserts.
		backend.table("goods").add(row("m_goodsid", "g1", "m_name", "牛奶", "m_price", "9.90", "m_marketprice", "12.00",
				"m_soldnum", "10", "m_flag", "1", "m_shopid", "0", "m_cumpusid", "c1", "m_picturelist", "/none/g1.png"));
		backend.table("goods").add(row("m_goodsid", "g2", "m_name", "面包", "m_price", "4.50", "m_marketprice", "5.00",
				"m_soldnum", "30", "m_flag", "2", "m_shopid", "0", "m_cumpusid", "c1", "m_picturelist", "/none/g2.png"));
		HomeFragmentActivity home = openHome();
		// Time is moved on and the test waits until one banner is shown, so the buttons are
		// clicked only after the home screen has loaded it.
		elapse(5000);
		waitFor(() -> banners(home) == 1);
		return home;
	}

	/** Opens the page of a home button, finds its one goods there and puts it into the cart. */
	private Activity buyOnPage(HomeFragmentActivity home, int button, String goods, String total) throws Exception {
		home.findViewById(button).performClick();
		Activity page = AppHost.follow(home);
		AbsListView grid = (AbsListView) page.findViewById(R.id.gridview);
		// Waits for exactly one goods in the grid and a total of ￥0.00, the state before anything
		// is bought, so the later total check measures just this purchase.
		waitFor(() -> grid.getChildCount() == 1 && "￥0.00".equals(text(page, R.id.total)));
		assertEquals(goods, ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// One buynow click sets the count to 1, so the total equals that goods' price: ￥9.90 for
		// g1 and ￥4.50 for g2.
		grid.getChildAt(0).findViewById(R.id.buynow).performClick();
		waitFor(() -> "1".equals(text(page, R.id.number)));
		assertEquals(total, text(page, R.id.total));
		return page;
	}

	@Test
	public void specialOffersGoToTheCartAndTheCartTab() throws Exception {
		HomeFragmentActivity home = homeWithGoods();
		Activity offers = buyOnPage(home, R.id.btn24, "牛奶", "￥9.90");
		// The purchase is also stored in the backend: one cart row for USER.
		assertEquals(1, backend.select("cart", "m_userid", USER).size());
		AbsListView grid = (AbsListView) offers.findViewById(R.id.gridview);
		// getNextStartedActivity removes the intent it returns, so the picture click and the item
		// click below are each checked against their own started intent. The picture opens
		// GoodsDetailActivity with flag 1; the item click passes goods_id g1.
		grid.getChildAt(0).findViewById(R.id.goodspic).performClick();
		Intent detail = shadowOf(offers).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("flag", 0));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("g1", shadowOf(offers).getNextStartedActivity().getStringExtra("goods_id"));

		// The cart button switches the home pager to tab 2, starts HomeFragmentActivity again and
		// finishes the offers page.
		offers.findViewById(R.id.car).performClick();
		assertEquals(2, home.viewPager.getCurrentItem());
		assertEquals(HomeFragmentActivity.class, started(offers));
		assertTrue(offers.isFinishing());
	}

	@Test
	public void hotGoodsGoToTheCartAndTheCartTab() throws Exception {
		HomeFragmentActivity home = homeWithGoods();
		Activity hot = buyOnPage(home, R.id.btn25, "面包", "￥4.50");
		AbsListView grid = (AbsListView) hot.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("g2", shadowOf(hot).getNextStartedActivity().getStringExtra("goods_id"));
		// On the hot page the settlement button does the same as the car button on the offers
		// page.
		hot.findViewById(R.id.settlement).performClick();
		assertEquals(2, home.viewPager.getCurrentItem());
		assertTrue(hot.isFinishing());
	}

	@Test
	public void withoutALoginGoodsWithoutAPictureShowAndTheCartAsksForALogin() throws Exception {
		// With no logIn and no m_picturelist, both goods must still be listed.
		saveCampus("c1", "北京大学");
		backend.table("goods").add(row("m_goodsid", "g1", "m_name", "牛奶", "m_price", "9.90", "m_marketprice", "12.00",
				"m_soldnum", "10", "m_flag", "1", "m_shopid", "0", "m_cumpusid", "c1"));
		backend.table("goods").add(row("m_goodsid", "g2", "m_name", "面包", "m_price", "4.50", "m_marketprice", "5.00",
				"m_soldnum", "30", "m_flag", "2", "m_shopid", "0", "m_cumpusid", "c1"));
		HomeFragmentActivity home = openHome();
		elapse(5000);
		waitFor(() -> banners(home) == 1);
		int[] buttons = { R.id.btn24, R.id.btn25 };
		String[] names = { "牛奶", "面包" };
		Activity page = null;
		// Both pages are opened from the same home screen; after the loop, page holds the hot
		// page.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			page = AppHost.follow(home);
			AbsListView grid = (AbsListView) page.findViewById(R.id.gridview);
			waitFor(() -> grid.getChildCount() == 1);
			assertEquals(names[i], ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
		}
		// Without a login the cart image leaves the pager on tab 0. The page still starts
		// HomeFragmentActivity, and the home screen starts LoginActivity.
		page.findViewById(R.id.car_image).performClick();
		assertEquals(0, home.viewPager.getCurrentItem());
		assertEquals(HomeFragmentActivity.class, shadowOf(shadowOf(page).getNextStartedActivity()).getIntentClass());
		assertEquals(LoginActivity.class, started(home));
	}

	@Test
	public void aPartTimeJobIsAppliedForAtAPickedCampus() throws Exception {
		backend.table("parttimejobs").add(row("m_jobid", "j1", "m_jobname", "派送员", "m_cumpusid", "c1"));
		backend.table("parttimejobs").add(row("m_jobid", "j2", "m_jobname", "促销员", "m_cumpusid", "c1"));
		locateAt(116.312, 39.990);
		HomeFragmentActivity home = openHome();
		home.findViewById(R.id.btn27).performClick();
		Activity job = AppHost.follow(home);
		// Submitting the empty form only shows the name prompt; the page stays open.
		job.findViewById(R.id.submit_btn).performClick();
		assertTrue(ShadowToast.showedToast("请填写姓名"));

		job.findViewById(R.id.chooseMyLocation).performClick();
		ChooseMyLocationActvity picker = (ChooseMyLocationActvity) AppHost.follow(job);
		waitFor(() -> "北京大学".equals(text(picker, R.id.nearLca)));
		picker.findViewById(R.id.nearLca).performClick();
		// Robolectric does not route a finished activity's result back by itself, so the picker's
		// result is delivered here under request code 102.
		shadowOf(job).receiveResult(picker.getIntent(), 102, shadowOf(picker).getResultIntent());
		Spinner jobs = (Spinner) job.findViewById(R.id.spinner2);
		// The job spinner shows only once a campus is chosen, and then lists both jobs stored for
		// c1.
		waitFor(() -> jobs.getVisibility() == View.VISIBLE && jobs.getCount() == 2);
		// Index 1 is expected to be 促销员, the second job added; the final backend check confirms
		// which job was sent.
		jobs.setSelection(1);
		((TextView) job.findViewById(R.id.name_edt)).setText("张三");
		((TextView) job.findViewById(R.id.phoneNum_edt)).setText("13900000000");
		elapse(16);
		job.findViewById(R.id.submit_btn).performClick();
		// The page finishes once the server has answered, and the stored application carries the
		// job picked in the spinner.
		waitFor(job::isFinishing);
		assertTrue(ShadowToast.showedToast("提交成功"));
		assertEquals("促销员", backend.select("jobapplies", "m_cumpusid", "c1").get(0).get("m_job"));

		home.findViewById(R.id.btn27).performClick();
		Activity again = AppHost.follow(home);
		// The left button closes a newly opened job page.
		again.findViewById(R.id.left_btn).performClick();
		assertTrue(again.isFinishing());
	}
}
