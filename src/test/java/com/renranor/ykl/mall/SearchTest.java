/*
 * Covers the search screen opened from home: hot terms and typed keywords, the type spinner
 * choosing between goods and shop results, and the goods results screen with its cart bar and
 * links. search() types a keyword, presses the search button and peeks at the intent that started,
 * or null if none did. Catalogue and hot terms come from MallData.
 */
package com.renranor.ykl.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(YklTestRunner.class)
public class SearchTest extends MallData {
	/** Home's search button opens the search screen. */
	private SearchActivity openSearch() {
		home();
		home.findViewById(R.id.search).performClick();
		return (SearchActivity) AppHost.follow(home);
	}

	private static GridView grid(Activity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	private static Intent search(SearchActivity search, String keyword) {
		((EditText) search.findViewById(R.id.search_area)).setText(keyword);
		search.findViewById(R.id.rightbtn).performClick();
		// Peeking leaves the intent queued, so AppHost.follow can still open it.
		return shadowOf(search).peekNextStartedActivity();
	}

	@Test
	public void hotTermListsItsGoodsWhichAddToTheCartAndOpenDetailAndCart() throws Exception {
		logIn();
		SearchActivity search = openSearch();
		GridView hot = grid(search, R.id.hot_search);
		// The hot terms arrive from the backend; until then the grid has no adapter.
		assertTrue(AppHost.idleUntil(() -> hot.getAdapter() != null));
		// Item 1 is the shop term 零食铺, opening a shop search named by its shopname extra.
		hot.performItemClick(null, 1, 1);
		// getNextStartedActivity consumes that intent, so the next screen followed is the goods
		// results of item 0.
		assertEquals("零食铺", shadowOf(search).getNextStartedActivity().getStringExtra("shopname"));
		hot.performItemClick(null, 0, 0);
		Activity results = AppHost.follow(search);
		GridView goods = grid(results, R.id.gridview);
		assertTrue(AppHost.idleUntil(() -> goods.getAdapter().getCount() == 1
				&& shown(results, R.id.number).equals("0")));
		assertEquals("搜索：可乐", shown(results, R.id.title));
		assertEquals("可口可乐", text(goods.getAdapter(), 0, R.id.title));

		click(goods.getAdapter(), 0, R.id.add);
		assertTrue(AppHost.idleUntil(() -> shown(results, R.id.number).equals("1")));
		assertEquals("￥3.00", shown(results, R.id.total));
		assertTrue(ShadowToast.showedToast("成功加入购物车"));

		click(goods.getAdapter(), 0, R.id.goods_pic);
		// The picture opens the detail of 101.
		assertEquals("101", shadowOf(results).getNextStartedActivity().getStringExtra("goods_id"));
		results.findViewById(R.id.car).performClick();
		assertEquals(HomeFragmentActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.customviewpager)).getCurrentItem());
		assertTrue(results.isFinishing());
	}

	@Test
	public void typedKeywordSearchesGoodsOrShopsByTheChosenType() throws Exception {
		SearchActivity search = openSearch();
		// The typed "薯" reaches the results as the content extra and matches 薯片 only.
		assertEquals("薯", search(search, "薯").getStringExtra("content"));
		Activity results = AppHost.follow(search);
		GridView goods = grid(results, R.id.gridview);
		assertTrue(AppHost.idleUntil(() -> goods.getAdapter().getCount() == 1));
		assertEquals("薯片", text(goods.getAdapter(), 0, R.id.title));

		((Spinner) search.findViewById(R.id.type_spinner)).setSelection(1);
		// A Spinner reports its selection through a posted callback, so the looper has to run
		// before searching with the new type.
		AppHost.idleUntil(() -> true);
		// Type 1 searches shops, passing the keyword as shopname.
		assertEquals("小卖部", search(search, "小卖部").getStringExtra("shopname"));
		assertEquals("搜索：小卖部", shown(AppHost.follow(search), R.id.title));
	}

	@Test
	public void emptyKeywordIsRefused() {
		SearchActivity search = openSearch();
		// With an empty keyword nothing is started.
		assertNull(search(search, ""));
		assertTrue(ShadowToast.showedToast("搜索内容不能为空"));
	}

	@Test
	public void searchBeforeTheSpinnerReportsItsTypeSearchesGoods() {
		// Without running the looper after resume, the spinner's first selection has not been
		// reported, and searching still opens goods results.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).create().start().resume().get();
		assertEquals(SearchgoodsListActivity.class.getName(), search(search, "可乐").getComponent().getClassName());
	}
}
