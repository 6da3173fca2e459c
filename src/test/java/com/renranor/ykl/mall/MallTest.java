/*
 * Exercises the campus mall reached from the home screen: switching categories, adding goods from
 * the grid to the cart and the bar that counts them, the detail and cart links, and the login
 * asked for first when logged out. One test drives the mall's lifecycle by hand to check that
 * categories arriving while it is stopped still fill the grid when it returns.
 */
package com.renranor.ykl.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.userCenter.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(YklTestRunner.class)
public class MallTest extends MallData {
	@Test
	public void categoriesListTheirGoods() throws Exception {
		YKLmallActivity mall = openMall();
		LinearLayout menu = (LinearLayout) mall.findViewById(R.id.layout01);
		// Category 11 is shown first, with its two goods.
		assertEquals(2, goods(mall).getCount());
		assertEquals("可口可乐", text(goods(mall), 0, R.id.title));
		// The second menu entry is category 12, holding only 薯片.
		menu.getChildAt(1).performClick();
		assertTrue(AppHost.idleUntil(() -> goods(mall).getCount() == 1));
		assertEquals("薯片", text(goods(mall), 0, R.id.title));
	}

	@Test
	public void categoriesArrivingAfterTheMallWasLeftShowOnReturn() throws Exception {
		home().findViewById(R.id.btn29).performClick();
		// Built from the intent home started, so the controller can pause, stop and restart it
		// step by step.
		ActivityController<YKLmallActivity> opened = Robolectric.buildActivity(YKLmallActivity.class,
				shadowOf(home).getNextStartedActivity()).create().start().postCreate(null).resume();
		YKLmallActivity mall = opened.get();
		mall.findViewById(R.id.right_img).performClick(); // search, before the categories arrived
		// Stopped, with its state saved, while the category request is still open.
		opened.pause().saveInstanceState(new Bundle()).stop();
		LinearLayout menu = (LinearLayout) mall.findViewById(R.id.layout01);
		// The menu fills while the mall is stopped.
		assertTrue(AppHost.idleUntil(() -> menu.getChildCount() == 2));
		opened.restart().resume().visible();
		assertTrue(AppHost.idleUntil(() -> goods(mall) != null && goods(mall).getCount() == 2));
	}

	@Test
	public void gridAddsToTheCartThatTheBarCountsAndOpensDetailAndCart() throws Exception {
		logIn();
		YKLmallActivity mall = openMall();
		click(goods(mall), 0, R.id.add);
		// Adding 3.00 and 2.50 gives the ￥5.50 asserted below.
		click(goods(mall), 1, R.id.add);
		assertTrue(AppHost.idleUntil(() -> shown(mall, R.id.number).equals("2")));
		assertEquals("￥5.50", shown(mall, R.id.total));
		assertTrue(ShadowToast.showedToast("成功加入购物车"));

		// Cell 1 is 雪碧, id 102.
		click(goods(mall), 1, R.id.goods_pic);
		Intent detail = shadowOf(mall).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("goods_id"));

		// The cart button finishes the mall and turns home to its cart page, pager item 2.
		mall.findViewById(R.id.car).performClick();
		assertTrue(mall.isFinishing());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.customviewpager)).getCurrentItem());
	}

	@Test
	public void addingWhileLoggedOutAsksForLoginThenAdds() throws Exception {
		YKLmallActivity mall = openMall();
		click(goods(mall), 0, R.id.add);
		// Logged out, adding opens LoginActivity and stores nothing.
		assertEquals(LoginActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		assertTrue(backend.table("cart").isEmpty());
		logIn();
		// Resuming the mall stands in for coming back from login, and the mall then sees the saved
		// login.
		new Instrumentation().callActivityOnResume(mall); // back from login
		click(goods(mall), 0, R.id.add);
		assertTrue(AppHost.idleUntil(() -> shown(mall, R.id.number).equals("1")));
	}
}
