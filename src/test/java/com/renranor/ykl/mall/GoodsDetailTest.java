/*
 * Checks the goods detail screen opened from the mall's grid: what it shows of the first seeded
 * goods, its info and evaluation tabs that share one list, and the quantity controls that fill the
 * cart and start a purchase. Backend, catalogue and login come from MallData, and openDetail waits
 * until the title has loaded so each test acts on a filled screen.
 */
package com.renranor.ykl.mall;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.utils.ParcelableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(YklTestRunner.class)
public class GoodsDetailTest extends MallData {

	/** The detail of the mall's first goods, opened from its picture in the category grid. */
	private GoodsDetailActivity openDetail() throws Exception {
		// openMall also sets the inherited home field that the last assertion reads.
		YKLmallActivity mall = openMall();
		// Cell 0 of the grid is 可口可乐, id 101; clicking its picture opens its detail.
		click(goods(mall), 0, R.id.goods_pic);
		GoodsDetailActivity detail = (GoodsDetailActivity) AppHost.follow(mall);
		assertTrue(AppHost.idleUntil(() -> shown(detail, R.id.title).equals("可口可乐")));
		return detail;
	}

	@Test
	public void detailShowsTheGoodsWithPicturesInfoAndEvaluations() throws Exception {
		// Both evaluations belong to 101, the goods shown; the first has an empty head picture,
		// the second none at all.
		backend.table("evaluations").add(row("m_goodsid", "101", "m_userid", "13900000000", "m_name", "139****0000",
				"m_headpicture", "", "m_content", "很好喝", "m_starnum", "5", "m_buildtime", "20240301120000"));
		// its author has no head picture
		backend.table("evaluations").add(row("m_goodsid", "101", "m_userid", "13700000000", "m_name", "137****0000",
				"m_content", "还行", "m_starnum", "4", "m_buildtime", "20240302120000"));
		GoodsDetailActivity detail = openDetail();
		// Price, stock and sold count come from goods(): 3.00, 20 and 5.
		assertEquals("￥3.00", shown(detail, R.id.price));
		assertEquals("20", shown(detail, R.id.store));
		assertEquals("5", shown(detail, R.id.sell));
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.layout_wordsAndPic)).getChildCount());

		ListView list = (ListView) detail.findViewById(R.id.noScrolllistview);
		// The info tab fills the list with the m_pattern lines, so row 1 is the second of them.
		detail.findViewById(R.id.infor).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("规格：瓶装", text(list.getAdapter(), 1, R.id.name));
		detail.findViewById(R.id.evaluate).performClick();
		// the info list also has two rows: wait for rows with a content line
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 2
				&& list.getAdapter().getView(0, null, null).findViewById(R.id.content) != null
				&& text(list.getAdapter(), 0, R.id.content).equals("很好喝")));
		assertEquals("139****0000", text(list.getAdapter(), 0, R.id.phone));
		assertEquals("还行", text(list.getAdapter(), 1, R.id.content));
	}

	@Test
	public void quantityAddsToTheCartAndBuysNow() throws Exception {
		// Adding to the cart needs a logged-in user.
		logIn();
		GoodsDetailActivity detail = openDetail();
		EditText count = (EditText) detail.findViewById(R.id.count);
		// The count starts at 0: minus is refused, and so is adding 0 goods to the cart.
		detail.findViewById(R.id.minus).performClick();
		assertTrue(ShadowToast.showedToast("不能再少了"));
		detail.findViewById(R.id.add_incar).performClick();
		assertTrue(ShadowToast.showedToast("商品数量不能为0"));
		// Four adds and one minus take the count from 0 to 3.
		for (int id : new int[] { R.id.add, R.id.add, R.id.add, R.id.add, R.id.minus }) {
			detail.findViewById(id).performClick();
		}
		assertEquals("3", count.getText().toString());
		detail.findViewById(R.id.add_incar).performClick();
		assertTrue(AppHost.idleUntil(() -> shown(detail, R.id.number).equals("3")));
		// 3 × 3.00 gives ￥9.00 on the bar, whose number counts the 3 pieces.
		assertEquals("￥9.00", shown(detail, R.id.total));
		assertTrue(ShadowToast.showedToast("成功加入购物车"));

		// Settle buys at once: it hands SubmitOrderActivity the single goods row with the chosen
		// count and finishes the detail.
		detail.findViewById(R.id.settle).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		ArrayList<ParcelableMap> goods = order.getParcelableArrayListExtra("goods");
		assertEquals("101", goods.get(0).getMap().get("m_goodsid"));
		assertEquals("3", goods.get(0).getMap().get("m_goodsnum"));
		// The price is 3 × 3.0 formatted as a double, hence "9.0".
		assertEquals("9.0", order.getStringExtra("price"));
		assertEquals("0", order.getStringExtra("disgoodsprice"));
		assertTrue(detail.isFinishing());

		// The cart button returns to home showing its cart page, item 2 of its pager.
		detail.findViewById(R.id.add_car).performClick();
		assertEquals(HomeFragmentActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.customviewpager)).getCurrentItem());
	}
}
