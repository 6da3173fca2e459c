// Part of the backend stand-in (see Backend): the mall's operations, the cart among them, which the
// home page's offers and the takeaway shops share. A cart row belongs to a user, a shop ("0" for the
// mall) and a campus; counts and totals are computed from the rows. The catalogue: "classifies"
// (m_classifyid, m_classifyname, m_cumpusid), "goods", "hotsearches" (m_searchcontent, m_flag "1" goods,
// else shop) and the goods' "evaluations".
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

class MallOperations {

	static void install(Backend b) {
		b.on("YIKAOLAMART-CLASSIFY", p -> reply(b.select("classifies", "m_cumpusid", p.get("m_cumpusid")),
				"YIKAOLAMARTCLASSIFY", "该校区暂无商品分类"));
		b.on("YIKAOLAMART-GOODSINFO", p -> reply(b.select("goods", "m_classifyid", p.get("m_classifyid")),
				"CLASSIFYGOODSINFO", "该分类暂无商品"));
		b.on("GETHOT-SEARCHCONTENT", p -> reply(new ArrayList<>(b.table("hotsearches")), "GOODSINFO", "暂无热门搜索"));
		b.on("GETHOTSEARCH-GOODSINFOLIST", p -> {
			ArrayList<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> goods : b.table("goods")) {
				if (String.valueOf(goods.get("m_name")).contains(String.valueOf(p.get("m_content")))) {
					rows.add(new HashMap<>(goods));
				}
			}
			return reply(rows, "GOODSINFO", "没有找到相关商品");
		});
		b.on("YIKAOLAMART-GOODSEVALUATE", p -> reply(b.select("evaluations", "m_goodsid", p.get("m_goodsid")),
				"EVALUATEINFO", "暂无评价"));
		b.on("YIKAOLAMART-ADDCART", p -> {
			Map<String, Object> user = b.user(p);
			Map<String, Object> goods = b.row("goods", "m_goodsid", p.get("m_goodsid"));
			if (user == null) {
				return Backend.error("请先登录");
			}
			if (goods == null) {
				return Backend.error("该商品已下架");
			}
			int count = Integer.parseInt((String) p.get("m_num"));
			for (Map<String, Object> row : cart(b, user, p)) {
				if (row.get("m_goodsid").equals(p.get("m_goodsid"))) {
					row.put("m_goodsnum", String.valueOf(Integer.parseInt((String) row.get("m_goodsnum")) + count));
					return Backend.ok();
				}
			}
			Map<String, Object> row = new HashMap<>();
			row.put("m_cartid", b.newId());
			row.put("m_userid", user.get("m_userid"));
			row.put("m_goodsid", p.get("m_goodsid"));
			row.put("m_goodsnum", String.valueOf(count));
			row.put("m_shopid", p.get("m_shopid"));
			row.put("m_cumpusid", p.get("m_cumpusid"));
			b.table("cart").add(row);
			return Backend.ok();
		});
		b.on("YIKAOLAMART-GOODSDETAILINFO", p -> {
			ArrayList<Map<String, Object>> rows = b.select("goods", "m_goodsid", p.get("m_goodsid"));
			if (rows.isEmpty()) {
				return Backend.error("该商品已下架");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("GOODSDTAILINFO", rows);
			return reply;
		});
		b.onUser("YIKAOLAMART-CARTNUM", (user, p) -> {
			int count = 0;
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, Object> row : cart(b, user, p)) {
				Map<String, Object> goods = b.row("goods", "m_goodsid", row.get("m_goodsid"));
				count += Integer.parseInt((String) row.get("m_goodsnum"));
				total = total.add(new BigDecimal((String) goods.get("m_price"))
						.multiply(new BigDecimal((String) row.get("m_goodsnum"))));
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("m_cartnum", String.valueOf(count));
			reply.put("m_cartprice", Backend.money(total));
			return reply;
		});
		b.onUser("SHOPPING-CART", (user, p) -> {
			ArrayList<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> row : cart(b, user, p)) {
				Map<String, Object> item = new HashMap<>(b.row("goods", "m_goodsid", row.get("m_goodsid")));
				item.put("m_cartid", row.get("m_cartid"));
				item.put("m_goodsnum", row.get("m_goodsnum"));
				// goods already sold at a special price ("1") count apart: red packets don't apply to them
				item.put("m_bflag", "1".equals(item.get("m_flag")) ? "1" : "0");
				rows.add(item);
			}
			if (rows.isEmpty()) {
				return Backend.error("购物车还是空的，去逛逛吧~");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("SHOPPINGCARTINFO", rows);
			return reply;
		});
		b.on("MODIFY-SHOPPING-CART", p -> {
			Map<String, Object> user = b.user(p);
			Map<String, Object> row = b.row("cart", "m_cartid", p.get("m_cartid"));
			if (user == null || row == null || !row.get("m_userid").equals(user.get("m_userid"))) {
				return Backend.error("修改失败");
			}
			row.put("m_goodsnum", String.valueOf(Integer.parseInt((String) p.get("m_goodsnum"))));
			return Backend.ok();
		});
		b.on("DELETE-SHOPPING-CART", p -> {
			Map<String, Object> user = b.user(p);
			if (user == null) {
				return Backend.error("删除失败");
			}
			List<?> ids = (List<?>) p.get("m_cartid");
			b.table("cart").removeIf(row -> row.get("m_userid").equals(user.get("m_userid"))
					&& ids.contains(row.get("m_cartid")));
			return Backend.ok();
		});
	}

	/** "0000" with the rows under the key, or "0001" with the description when there are none. */
	static Map<String, Object> reply(ArrayList<Map<String, Object>> rows, String key, String none) {
		if (rows.isEmpty()) {
			return Backend.error(none);
		}
		Map<String, Object> reply = Backend.ok();
		reply.put(key, rows);
		return reply;
	}

	/** The user's cart rows of the shop and campus the request names. */
	static List<Map<String, Object>> cart(Backend b, Map<String, Object> user, Map p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : b.table("cart")) {
			if (row.get("m_userid").equals(user.get("m_userid")) && String.valueOf(row.get("m_shopid")).equals(String.valueOf(p.get("m_shopid")))
					&& String.valueOf(row.get("m_cumpusid")).equals(String.valueOf(p.get("m_cumpusid")))) {
				rows.add(row);
			}
		}
		return rows;
	}
}
