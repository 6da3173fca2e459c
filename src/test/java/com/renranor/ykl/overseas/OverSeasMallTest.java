/*
 * Drives the overseas mall screen under Robolectric along one path. The five-entry side menu swaps
 * the fragment in content_frame, and the third entry's grid opens a goods list. The price tab of
 * that list cycles its order, and the title's right button leads on to search. Each step builds on
 * the screen the step before left, so the asserts must stay in this order.
 */
package com.renranor.ykl.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.mall.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(YklTestRunner.class)
public class OverSeasMallTest {

	@Test
	public void categoriesSwitchAndAGoodsListSorts() {
		OverSeasMallActivity mall = Robolectric.buildActivity(OverSeasMallActivity.class).setup().get();
		ViewGroup menu = (ViewGroup) mall.findViewById(R.id.layout01);
		assertEquals(5, menu.getChildCount());
		Fragment first = mall.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		menu.getChildAt(2).performClick();
		// A click only queues the fragment transaction; executing pending ones first is what lets
		// findFragmentById return the new fragment instead of the first.
		mall.getSupportFragmentManager().executePendingTransactions();
		Fragment third = mall.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertNotSame(first, third);
		TextView name = (TextView) menu.getChildAt(2).findViewById(R.id.name);
		// The chosen menu entry is marked by its name turning orange.
		assertEquals(mall.getResources().getColor(R.color.orange), name.getCurrentTextColor());

		GridView grid = (GridView) third.getView().findViewById(R.id.menu_second_list);
		assertEquals(7, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		GoodsListActivity list = (GoodsListActivity) AppHost.follow(mall);
		// Grid position 0 opens a list that is expected to hold 7 goods.
		assertEquals(7, ((GridView) list.findViewById(R.id.gridview)).getAdapter().getCount());

		// the screen renumbers its sort tabs 0, 1, 2
		TextView price = (TextView) list.findViewById(2);
		price.performClick();
		// The first click only selects the price tab and gives it the titlebar colour; the second
		// and third clicks each show a toast, one per sort order.
		assertEquals(list.getResources().getColor(R.color.titlebar), price.getCurrentTextColor());
		price.performClick();
		assertTrue(ShadowToast.showedToast("价格升序"));
		price.performClick();
		assertTrue(ShadowToast.showedToast("价格降序"));
		list.findViewById(R.id.right).performClick();
		assertTrue(AppHost.follow(list) instanceof SearchActivity);
	}
}
