/*
 * Covers two screens reached from the orders lists for one received order: SubmitSuccessActivity,
 * which credits points for the paid amount and suggests goods to buy again, and
 * GoodsEvaluateActivity, which publishes an evaluation for each goods line. Both are built
 * directly with the intent extras that OrdersTest asserts the orders lists send. setUp seeds the
 * user, goods g1 and order o1 in state "3", then logs in through CheckoutTest.logIn.
 */
package com.renranor.ykl.mall;

import static com.renranor.ykl.AppHost.row;
import static com.renranor.ykl.mall.CheckoutTest.USER;
import static com.renranor.ykl.mall.CheckoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.utils.ParcelableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** A received order: the order completed screen (points, suggestions, links) and the evaluation of its goods. */
@RunWith(YklTestRunner.class)
public class OrderCompletedTest {
	Backend backend;
	Map<String, Object> order;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
		// An empty head picture, so the stored evaluation can be compared as a whole below.
		Map<String, Object> user = row("m_userid", USER, "m_session", "s1", "m_name", "小明", "m_score", "500",
				"m_headpicture", "");
		backend.table("users").add(user);
		// g1 is in the catalogue on campus c1, so it can be suggested and added to the cart.
		backend.table("goods").add(row("m_goodsid", "g1", "m_name", "笔记本", "m_price", "12.00", "m_stocknum", "5",
				"m_soldnum", "2", "m_flag", "0", "m_shopid", "0", "m_cumpusid", "c1"));
		List<Map<String, Object>> goods = new ArrayList<>();
		goods.add(row("m_id", "g1", "m_name", "笔记本", "m_price", "12.00", "m_num", "2")); // no picture
		// State "3" is the one the orders tab lists as waiting for evaluation; order is the
		// backend's own row, read again after the evaluation.
		order = row("m_orderno", "o1", "m_userid", USER, "m_state", "3", "m_realprice", "26.50", "m_cumpusid", "c1");
		order.put("m_goodsinfo", goods);
		backend.table("orders").add(order);
		CheckoutTest.logIn(user);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** As the orders' lists open it once the receipt is confirmed. */
	@Test
	public void theCompletedOrderEarnsPointsAndSuggestsGoodsToBuy() throws Exception {
		// flag 1 is what the orders tab sends after a confirmed receipt.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitSuccessActivity.class)
				.putExtra("orderNo", "o1").putExtra("flag", 1);
		SubmitSuccessActivity done = Robolectric.buildActivity(SubmitSuccessActivity.class, intent).setup().get();
		GridView grid = (GridView) done.findViewById(R.id.gridview);
		assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getCount() == 1));
		assertEquals("订单完成", text(done, R.id.title));
		// The 26.50 paid earns 26 points, and the score becomes 500 + 26 = 526.
		assertEquals("26", text(done, R.id.jifen_tv));
		assertEquals("526", backend.row("users", "m_userid", USER).get("m_score"));

		View cell = grid.getAdapter().getView(0, null, grid);
		// The suggested cell's add button stores g1 in the cart.
		cell.findViewById(R.id.add).performClick();
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("成功加入购物车")));
		assertEquals("g1", backend.table("cart").get(0).get("m_goodsid"));

		done.findViewById(R.id.back).performClick();
		assertTrue(AppHost.follow(done) instanceof HomeFragmentActivity);
		assertTrue(done.isFinishing());
	}

	/** As the orders' lists open it for an order waiting for its evaluation. */
	@Test
	public void aPublishedEvaluationIsStoredForTheGoodsAndCompletesTheOrder() throws Exception {
		ArrayList<Parcelable> goods = new ArrayList<>();
		// The evaluate screen takes each goods line as a ParcelableMap; this copies o1's only
		// line.
		goods.add(new ParcelableMap(new HashMap<>(((List<Map<String, Object>>) order.get("m_goodsinfo")).get(0))));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsEvaluateActivity.class)
				.putExtra("orderno", "o1").putParcelableArrayListExtra("goodsinfo", goods);
		GoodsEvaluateActivity evaluate = Robolectric.buildActivity(GoodsEvaluateActivity.class, intent).setup().get();
		ListView list = (ListView) evaluate.findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		((ViewGroup) row.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
		((EditText) row.findViewById(R.id.content_edt)).setText("好用");
		// Child 3 of the rating bar is the fourth star, stored as m_starnum "4".
		evaluate.findViewById(R.id.submit_btn).performClick();
		assertTrue(AppHost.idleUntil(evaluate::isFinishing));
		assertTrue(ShadowToast.showedToast("提交成功"));
		// Result code 1 tells the opener the evaluation was published.
		assertEquals(1, shadowOf(evaluate).getResultCode());

		Map<String, Object> evaluation = backend.table("evaluations").get(0);
		// m_buildtime is stamped when publishing, so it is taken from the stored row; every other
		// field must match exactly, including shop "0" and the user's name.
		assertEquals(row("m_goodsid", "g1", "m_shopid", "0", "m_userid", USER, "m_name", "小明", "m_headpicture", "",
				"m_content", "好用", "m_starnum", "4", "m_buildtime", (String) evaluation.get("m_buildtime")), evaluation);
		// Publishing completes the order: state "3" becomes "5".
		assertEquals("5", order.get("m_state"));
	}
}
