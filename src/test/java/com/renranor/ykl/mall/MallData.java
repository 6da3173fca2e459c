/*
 * Shared fixture for the mall tests: each test gets a fresh backend seeded with two categories and
 * three goods on campus "1" plus two hot searches, and tearDown stops it. home() and openMall()
 * store the home activity in home, so later assertions can read its pager after the mall or search
 * screens send the user back. The static helpers read or click views of rows built by an adapter
 * and of a screen.
 */
package com.renranor.ykl.mall;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The mall tests' backend with its catalogue on campus "1", their user, and the home screen they start from. */
abstract class MallData {
	Backend backend;
	/**
	 * Set by home(); tests check its pager after leaving for the cart.
	 */
	HomeFragmentActivity home;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
		// Category 11 holds 101 and 102, category 12 only 103.
		backend.table("classifies").add(row("m_classifyid", "11", "m_classifyname", "饮料", "m_cumpusid", "1"));
		backend.table("classifies").add(row("m_classifyid", "12", "m_classifyname", "零食", "m_cumpusid", "1"));
		backend.table("goods").add(goods("101", "可口可乐", "3.00", "11"));
		backend.table("goods").add(goods("102", "雪碧", "2.50", "11"));
		backend.table("goods").add(goods("103", "薯片", "6.00", "12"));
		// get(2) is the row of 103, the third one added.
		backend.table("goods").get(2).remove("m_picturelist"); // 薯片 has no picture
		// Flag "1" is a goods search and flag "2" a shop search, as SearchTest's two clicks show.
		backend.table("hotsearches").add(row("m_searchcontent", "可乐", "m_flag", "1"));
		backend.table("hotsearches").add(row("m_searchcontent", "零食铺", "m_flag", "2"));
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	static Map<String, Object> goods(String id, String name, String price, String classify) {
		// All goods share 20 in stock, 5 sold and a market price of 9.90; only id, name, price and
		// category differ.
		Map<String, Object> goods = row("m_goodsid", id, "m_name", name, "m_price", price, "m_marketprice", "9.90",
				"m_soldnum", "5", "m_stocknum", "20", "m_picturelist", "", "m_flag", "0", "m_shopid", "0",
				"m_cumpusid", "1", "m_classifyid", classify, "m_classifyname", "", "m_starnum", "5");
		// Wrapped in ArrayList so the lists can be changed, which Arrays.asList alone would not
		// allow.
		goods.put("m_picturedetail", new ArrayList<>(Arrays.asList("banner.png", "detail.png")));
		goods.put("m_pattern", new ArrayList<>(Arrays.asList("产地：本地", "规格：瓶装")));
		return goods;
	}


	/** A user of the backend, logged in on this device. */
	void logIn() {
		Context context = RuntimeEnvironment.getApplication();
		// Added to the backend and saved as the login with the same map, so device and backend
		// agree on id and session.
		Map<String, Object> user = row("m_userid", "13800000000", "m_session", "s1", "m_name", "小明");
		backend.table("users").add(user);
		UserPrefs.saveUserInfo(context, user);
		UserPrefs.saveLoginState(context);
	}

	/** Home, once its 5 s campus fallback has taken the saved campus "1". */
	HomeFragmentActivity home() {
		UserPrefs.saveCampus(RuntimeEnvironment.getApplication(), row("cumpusid", "1", "cumpusname", "一号校区"));
		home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		return home;
	}

	/** Home's supermarket button opens the mall of the campus; its category menu is filled. */
	YKLmallActivity openMall() throws Exception {
		// Campus "1" must be saved before the mall opens, which home() does.
		home();
		home.findViewById(R.id.btn29).performClick();
		YKLmallActivity mall = (YKLmallActivity) AppHost.follow(home);
		LinearLayout menu = (LinearLayout) mall.findViewById(R.id.layout01);
		// Two menu entries for the two categories, and the first category's goods in the grid.
		assertTrue(AppHost.idleUntil(() -> menu.getChildCount() == 2 && goods(mall).getCount() > 0));
		return mall;
	}

	static ListAdapter goods(YKLmallActivity mall) {
		GridView grid = (GridView) mall.findViewById(R.id.menu_second_list);
		// Null while the grid is not in the layout yet, which MallTest checks for after a restart.
		return grid == null ? null : grid.getAdapter();
	}

	/** The text of a view in the row an adapter makes for a position. */
	static String text(Adapter adapter, int position, int id) {
		// Without a convertView the adapter builds a fresh row, so its text reflects the adapter's
		// current data.
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	static void click(Adapter adapter, int position, int id) {
		// The click reaches the listener the adapter set on the freshly built row.
		adapter.getView(position, null, null).findViewById(id).performClick();
	}

	static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
