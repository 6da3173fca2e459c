/*
 * Drives the takeaway shop flow end to end under Robolectric against an in-process backend. The
 * mall list opens a shop page whose pager holds the goods, reviews and details tabs. The goods
 * tab's menu fragment adds rows to a cart, and settling opens an order form that submits to the
 * backend. setUp seeds one shop with one category, two goods priced 12.00 and 8.50, a logged-in
 * user, a default address and the saved campus, and tearDown stops the backend after each test.
 * The helpers reach into the pager and child fragment managers by tag and id, and waits go through
 * AppHost.idleUntil because the screens fill in only after backend replies are handled.
 */
package com.renranor.ykl.takeaway;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.mall.PayOfflineActivity;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(YklTestRunner.class)
public class TakeAwayMallTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		// the shop and its 番茄炒蛋饭 have no picture
		backend.table("shops").add(row("m_shopid", "6", "m_storename", "小象餐厅", "m_soldnum", "120",
				"m_introduction", "盖饭和面", "m_starnum", "4", "m_cumpusid", "1",
				"m_businesstime", "10:00-21:00", "m_shopaddress", "二食堂", "m_merchantsphone", "12345678"));
		backend.table("classifies").add(row("m_classifyid", "31", "m_classifyname", "盖饭", "m_shopid", "6"));
		backend.table("goods").add(goods("71", "鱼香肉丝饭", "12.00"));
		backend.table("goods").add(goods("72", "番茄炒蛋饭", "8.50"));
		// Index 1 is the row for goods 72 just added, so only that row lacks m_picturelist, while
		// goods 71 keeps the empty string that goods() puts there.
		backend.table("goods").get(1).remove("m_picturelist");
		Map<String, Object> user = row("m_userid", "13800000000", "m_session", "s1");
		backend.table("users").add(user);
		// Saving the user and then the login state makes the app treat this user as signed in,
		// which the cart adds rely on; the logged-out test undoes it with logout.
		UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), user);
		UserPrefs.saveLoginState(RuntimeEnvironment.getApplication());
		// Flag "1" marks this as the default address, which the submit form shows with its default
		// label visible.
		backend.table("addresses").add(row("m_id", "9", "m_userid", "13800000000", "m_flag", "1", "m_name", "李四",
				"m_telphone", "138", "m_campusname", "东校区", "m_subarea", "北区", "m_building", "5号楼", "m_floor", "",
				"m_roomnum", ""));
		UserPrefs.saveCampus(RuntimeEnvironment.getApplication(), row("cumpusid", "1", "cumpusname", "东校区"));
	}

	@After
	public void tearDown() {
		backend.stop();
	}


	/**
	 * Builds a goods row for shop 6, campus 1 and category 31, so it lands in the seeded shop's
	 * only category; only id, name and price vary.
	 */
	private static Map<String, Object> goods(String id, String name, String price) {
		return row("m_goodsid", id, "m_name", name, "m_price", price, "m_marketprice", "15.00", "m_soldnum", "3",
				"m_starnum", "4", "m_stocknum", "20", "m_picturelist", "", "m_flag", "2", "m_shopid", "6", "m_cumpusid", "1",
				"m_classifyid", "31");
	}

	/** The shop list with its shop tapped. */
	private TakeAwayMallActivity tapShop() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeAwayMallActivity.class);
		intent.putExtra("schoolname", "东校区");
		// setup() takes the activity through create, start and resume, so the shop list request
		// goes out before the wait below.
		TakeAwayMallActivity mall = Robolectric.buildActivity(TakeAwayMallActivity.class, intent).setup().get();
		assertTrue(AppHost.idleUntil(() -> mall.shopAdapter.getCount() == 1));
		// the pull-to-refresh header is row 0
		mall.listView.getRefreshableView().performItemClick(null, 1, 0);
		return mall;
	}

	private ShopInfoActivity openShop() throws Exception {
		// AppHost.follow starts the activity that the mall launched on the tap, here the shop
		// page.
		return (ShopInfoActivity) AppHost.follow(tapShop());
	}

	private static ShopSecondLevelClassificationMenu menu(GoodsFragment goods) throws Exception {
		// The menu fragment reaches the goods page's content_frame later than the page itself, so
		// this waits both for the fragment and for its two seeded goods before returning it.
		assertTrue(AppHost.idleUntil(() -> goods.getChildFragmentManager().findFragmentById(R.id.content_frame) != null
				&& ((ShopSecondLevelClassificationMenu) goods.getChildFragmentManager()
						.findFragmentById(R.id.content_frame)).adapter.getCount() == 2));
		return (ShopSecondLevelClassificationMenu) goods.getChildFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Adds a menu row's goods to the cart. */
	private static void add(ShopSecondLevelClassificationMenu menu, int position) {
		ListView list = (ListView) menu.getView().findViewById(R.id.listview);
		// getView builds a fresh row for the position, so the click runs the adapter's own
		// add-to-cart listener rather than a view on screen.
		menu.adapter.getView(position, null, list).findViewById(R.id.addcart).performClick();
	}

	private static Fragment page(ShopInfoActivity shop, int index) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<index>"; in these
		// tests index 0 is goods, 1 reviews and 2 details.
		return shop.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
	}

	@Test
	public void shopGoodsGoIntoTheCartAndTheOrderIsSubmitted() throws Exception {
		ShopInfoActivity shop = openShop();
		assertEquals("小象餐厅", ((TextView) shop.findViewById(R.id.title)).getText().toString());
		GoodsFragment goods = (GoodsFragment) page(shop, 0);
		assertTrue(AppHost.idleUntil(() -> goods.getChildFragmentManager().findFragmentById(R.id.content_frame) != null));
		ShopSecondLevelClassificationMenu menu = (ShopSecondLevelClassificationMenu) goods.getChildFragmentManager()
				.findFragmentById(R.id.content_frame);
		assertTrue(AppHost.idleUntil(() -> menu.adapter.getCount() == 2));
		// Before any add, the summary shows zero and settling is not clickable.
		assertEquals("0", goods.numberView.getText().toString());
		assertTrue(!goods.settleButton.isClickable());

		ListView list = (ListView) menu.getView().findViewById(R.id.listview);
		menu.adapter.getView(0, null, list).findViewById(R.id.addcart).performClick();
		assertTrue(AppHost.idleUntil(() -> "1".equals(goods.numberView.getText().toString())));
		menu.adapter.getView(1, null, list).findViewById(R.id.addcart).performClick();
		assertTrue(AppHost.idleUntil(() -> "2".equals(goods.numberView.getText().toString())));
		// 12.00 + 8.50 gives the total ￥20.50.
		assertEquals("￥20.50", goods.totalView.getText().toString());

		// the cart popup lists both; its swipe delete takes one out and the summary follows
		shop.findViewById(R.id.shoppingcart_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cartList = (ListView) popup.getContentView().findViewById(R.id.listview);
		ListAdapter cart = cartList.getAdapter();
		assertTrue(AppHost.idleUntil(() -> cart.getCount() == 2));
		// Row 1 is goods 72 at 8.50; deleting it leaves one line and the count drops from 2 to 1.
		cart.getView(1, null, cartList).findViewById(R.id.delete_btn).performClick();
		assertTrue(AppHost.idleUntil(() -> cart.getCount() == 1 && "1".equals(goods.numberView.getText().toString())));
		popup.dismiss();

		// the goods detail adds it again
		list.performItemClick(null, 1, 0);
		ShopGoodsDetailActivity detail = (ShopGoodsDetailActivity) AppHost.follow(shop);
		assertTrue(AppHost.idleUntil(() -> "番茄炒蛋饭".equals(detail.nameView.getText().toString())));
		assertEquals("￥8.50", detail.priceView.getText().toString());
		detail.findViewById(R.id.goodsdetail_addcart).performClick();
		// Waiting for cartGoods as well as the count makes sure the cart list itself has been
		// reloaded before settling.
		assertTrue(AppHost.idleUntil(() -> "2".equals(goods.numberView.getText().toString()) && goods.cartGoods != null
				&& goods.cartGoods.size() == 2));

		goods.settleButton.performClick();
		// peekNextStartedActivity leaves the intent queued for AppHost.follow below.
		Intent settle = shadowOf(shop).peekNextStartedActivity();
		List<ParcelableMap> bought = settle.getParcelableArrayListExtra("goods");
		assertEquals("71", bought.get(0).getMap().get("m_goodsid"));
		assertEquals("20.50", settle.getStringExtra("totalprice"));
		assertEquals("6", settle.getStringExtra("shopid"));
		ShopSubmitActivity first = (ShopSubmitActivity) AppHost.follow(shop);
		// ￥22.5 is 2 above the 20.50 goods total; waiting for maxRedPacketPrice shows the form's
		// own data has arrived.
		assertTrue(AppHost.idleUntil(() -> first.goodsAdapter.getCount() == 2 && first.maxRedPacketPrice != null
				&& "￥22.5".equals(first.shouldPayText.getText().toString())
				&& "李四".equals(first.nameText.getText().toString())));
		assertEquals(View.VISIBLE, first.defaultText.getVisibility());

		// another address and a red packet, capped at a tenth of the goods
		first.findViewById(R.id.haveaddress).performClick();
		Intent addresses = shadowOf(first).getNextStartedActivity();
		// Answering the address request with code 2 and flag "0" replaces the shown name and hides
		// the default label.
		shadowOf(first).receiveResult(addresses, 2, new Intent().putExtra("name", "王五").putExtra("phone", "139")
				.putExtra("address", "东校区3号楼").putExtra("flag", "0"));
		assertEquals("王五", first.nameText.getText().toString());
		assertEquals(View.GONE, first.defaultText.getVisibility());
		first.findViewById(R.id.redpackage_layout).performClick();
		Intent pockets = shadowOf(first).getNextStartedActivity();
		// A tenth of the 20.50 goods total is 2.05, passed on as the red packet cap.
		assertEquals("2.05", pockets.getStringExtra("maxprice"));
		// A packet worth 5 is cut to the 2.05 cap, so 22.5 - 2.05 leaves ￥20.45 to pay.
		shadowOf(first).receiveResult(pockets, 4, new Intent().putExtra("id", "5").putExtra("price", "5"));
		assertEquals("-￥2.05", ((TextView) first.findViewById(R.id.redpackage_num)).getText().toString());
		assertEquals("￥20.45", first.shouldPayText.getText().toString());

		// leaving reloads the cart summary
		backend.row("cart", "m_goodsid", "72").put("m_goodsnum", "2");
		first.findViewById(R.id.left_btn).performClick();
		assertTrue(first.isFinishing());
		assertTrue(AppHost.idleUntil(() -> "3".equals(goods.numberView.getText().toString()) && goods.cartGoods != null
				&& "2".equals(((Map) goods.cartGoods.get(1)).get("m_goodsnum"))));

		goods.settleButton.performClick();
		ShopSubmitActivity submit = (ShopSubmitActivity) AppHost.follow(shop);
		// The goods now come to 12.00 + 2 × 8.50 = 29.00; with the same extra 2 as before, the
		// form shows ￥31.0.
		assertTrue(AppHost.idleUntil(() -> submit.hasAddress && "￥31.0".equals(submit.shouldPayText.getText().toString())));
		submit.findViewById(R.id.indoor_layout).performClick();
		submit.findViewById(R.id.settle).performClick();
		assertTrue(AppHost.idleUntil(submit::isFinishing));
		// Unlike peek, getNextStartedActivity takes the intent off the queue.
		Intent pay = shadowOf(submit).getNextStartedActivity();
		assertEquals(PayOfflineActivity.class.getName(), pay.getComponent().getClassName());
		// The order number handed to the pay screen finds the backend row: all price 29.00 is the
		// goods, and real price 31.00 is what is paid.
		Map<String, Object> order = backend.row("orders", "m_orderno", pay.getStringExtra("orderNo"));
		assertEquals("31.00", order.get("m_realprice"));
		assertEquals("29.00", order.get("m_allprice"));
		assertEquals("1", order.get("m_paytype"));
		assertEquals("2", order.get("m_flag"));
		assertEquals("6", order.get("m_shopid"));
		// Submitting the order leaves the user's cart empty in the backend.
		assertTrue(backend.table("cart").isEmpty());
	}

	@Test
	public void addingWhileLoggedOutAsksForLoginThenAddsOnTheSamePage() throws Exception {
		// A password lets the login screen succeed, and logout clears the saved login, so the add
		// asks for login first.
		backend.row("users", "m_userid", "13800000000").put("m_password", "secret1");
		UserPrefs.logout(RuntimeEnvironment.getApplication());
		ShopInfoActivity shop = openShop();
		GoodsFragment goods = (GoodsFragment) page(shop, 0);
		assertTrue(AppHost.idleUntil(() -> goods.getChildFragmentManager().findFragmentById(R.id.content_frame) != null));
		ShopSecondLevelClassificationMenu menu = (ShopSecondLevelClassificationMenu) goods.getChildFragmentManager()
				.findFragmentById(R.id.content_frame);
		assertTrue(AppHost.idleUntil(() -> menu.adapter.getCount() == 2));
		ListView list = (ListView) menu.getView().findViewById(R.id.listview);
		menu.adapter.getView(0, null, list).findViewById(R.id.addcart).performClick();
		// Instead of reaching the cart, the add opens the login screen from the shop page.
		LoginActivity login = (LoginActivity) AppHost.follow(shop);
		((EditText) login.findViewById(R.id.phoneNum_edt)).setText("13800000000");
		((EditText) login.findViewById(R.id.password_edt)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		assertTrue(AppHost.idleUntil(login::isFinishing));

		// The same menu and list are reused: the page is not rebuilt after login, and the add now
		// goes through.
		menu.adapter.getView(0, null, list).findViewById(R.id.addcart).performClick();
		assertTrue(AppHost.idleUntil(() -> "1".equals(goods.numberView.getText().toString())));
		// The cart row is filed under the user who just logged in.
		assertEquals("13800000000", backend.row("cart", "m_goodsid", "71").get("m_userid"));
	}

	@Test
	public void shopTabsShowReviewsAndDetails() throws Exception {
		backend.table("evaluations").add(row("m_shopid", "6", "m_goodsid", "71", "m_name", "小王", "m_content", "好吃",
				"m_headpicture", "", "m_buildtime", "20240301120000"));
		// its author has no head picture
		backend.table("evaluations").add(row("m_shopid", "6", "m_goodsid", "72", "m_name", "小李", "m_content", "还行",
				"m_buildtime", "20240302120000"));
		ShopInfoActivity shop = openShop();
		// The hadbeing tab moves the pager to page 1, the reviews.
		shop.findViewById(R.id.hadbeing).performClick();
		EvaluateFragment reviews = (EvaluateFragment) page(shop, 1);
		assertTrue(AppHost.idleUntil(() -> reviews.adapter.getCount() == 2));
		ListView reviewList = reviews.listView.getRefreshableView();
		// The row built for 小王 is passed as convertView to check that a recycled row still shows
		// 小李 for the review without m_headpicture.
		assertEquals("小李", ((TextView) reviews.adapter.getView(1, reviews.adapter.getView(0, null, reviewList), reviewList)
				.findViewById(R.id.phone)).getText().toString());
		assertEquals("还行", ((TextView) reviews.adapter.getView(1, null, reviewList).findViewById(R.id.content))
				.getText().toString());
		// The arrived tab moves the pager to page 2, the shop details taken from the shop row.
		shop.findViewById(R.id.arrived).performClick();
		ShopdetailFragment details = (ShopdetailFragment) page(shop, 2);
		assertTrue(AppHost.idleUntil(() -> "二食堂".equals(details.addressText.getText().toString())));
		assertEquals("10:00-21:00", details.timeText.getText().toString());
	}

	@Test
	public void settleWaitsForTheCartItTakesToTheOrder() throws Exception {
		// the cart's list, asked for again after each add, fails to come while the cart holds an odd
		// number of goods; its count comes
		backend.on("SHOPPING-CART", p -> {
			// The count sums m_goodsnum over the user's cart rows: after the first add it is 1 and
			// the list fails; after the second it is 2 and the list comes.
			ArrayList<Map<String, Object>> rows = backend.select("cart", "m_userid", "13800000000");
			int count = 0;
			for (Map<String, Object> row : rows) {
				count += Integer.parseInt((String) row.get("m_goodsnum"));
			}
			if (count % 2 == 1 || rows.isEmpty()) {
				return Backend.error("网络繁忙");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("SHOPPINGCARTINFO", rows);
			return reply;
		});
		ShopInfoActivity shop = openShop();
		GoodsFragment goods = (GoodsFragment) page(shop, 0);
		ShopSecondLevelClassificationMenu menu = menu(goods);
		add(menu, 0);
		assertTrue(AppHost.idleUntil(() -> "1".equals(goods.numberView.getText().toString())));
		// With only failed lists so far, settling starts nothing.
		goods.settleButton.performClick();
		assertEquals(null, shadowOf(shop).getNextStartedActivity());

		add(menu, 1);
		// At count 2 the list arrives, and cartGoods holds both lines.
		assertTrue(AppHost.idleUntil(() -> goods.cartGoods != null && goods.cartGoods.size() == 2));
		// The third add makes the count 3: the count shows, but the list fails again, so cartGoods
		// still holds the list from count 2.
		add(menu, 0);
		assertTrue(AppHost.idleUntil(() -> "3".equals(goods.numberView.getText().toString())));
		// Settling still starts nothing, although cartGoods kept the count-2 list that no longer
		// matches the three goods in the cart.
		goods.settleButton.performClick();
		assertEquals(null, shadowOf(shop).getNextStartedActivity());

		add(menu, 1);
		// The fourth add makes the count 4, and the list of 2 × 71 and 2 × 72 comes through.
		assertTrue(AppHost.idleUntil(() -> "4".equals(goods.numberView.getText().toString()) && goods.cartGoods != null));
		goods.settleButton.performClick();
		Intent settle = shadowOf(shop).getNextStartedActivity();
		List<ParcelableMap> bought = settle.getParcelableArrayListExtra("goods");
		assertEquals("2", bought.get(0).getMap().get("m_goodsnum"));
		assertEquals("2", bought.get(1).getMap().get("m_goodsnum"));
		// 2 × 12.00 + 2 × 8.50 = 41.00.
		assertEquals("41.00", settle.getStringExtra("totalprice"));
	}

	@Test
	public void theShopPageComesBackWhenTheScreenTurns() throws Exception {
		// Building the shop page from the intent the mall started gives a controller, which
		// recreate() below needs.
		ActivityController<ShopInfoActivity> controller = Robolectric.buildActivity(ShopInfoActivity.class,
				shadowOf(tapShop()).getNextStartedActivity()).setup();
		// The menu is loaded before the turn, and the arrived click leaves the pager on the
		// details page.
		menu((GoodsFragment) page(controller.get(), 0));
		controller.get().findViewById(R.id.arrived).performClick();

		// the shop's categories fail to come again after the turn
		backend.on("GET-STOREINFO-CLASSIFY", p -> Backend.error("网络繁忙"));
		// recreate() destroys the activity and builds it again from its saved state, as a screen
		// rotation does.
		controller.recreate();
		ShopInfoActivity shop = controller.get();
		// the goods page's menu comes back with its category
		ShopSecondLevelClassificationMenu restored = (ShopSecondLevelClassificationMenu) ((GoodsFragment) page(shop, 0))
				.getChildFragmentManager().findFragmentById(R.id.content_frame);
		// The category request now fails, so the menu's two rows must come back without that
		// request succeeding.
		assertTrue(AppHost.idleUntil(() -> restored.adapter.getCount() == 2));
		ShopdetailFragment details = (ShopdetailFragment) page(shop, 2);
		assertTrue(AppHost.idleUntil(() -> "二食堂".equals(details.addressText.getText().toString())));
		GoodsFragment goods = (GoodsFragment) page(shop, 0);
		// Adding after the turn still reaches the cart, and the new row is tied to shop 6.
		add(restored, 1);
		assertTrue(AppHost.idleUntil(() -> "1".equals(goods.numberView.getText().toString())));
		assertEquals("6", backend.row("cart", "m_goodsid", "72").get("m_shopid"));
	}
}
