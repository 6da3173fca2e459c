// Part of the backend stand-in (see Backend): the checkout's operations, shared by the mall and the
// takeaway shops. The confirmation (goods, delivery fee, points, red-packet cap, full reduction, pay
// ways), the order submitted into table "orders" (state "0" unpaid when paid online, "1" to deliver
// when paid on delivery), its stock check and online payment (the Alipay signature is a digest of the
// order string), the order completed (points earned), the evaluations of its goods, and the user's
// addresses (table "addresses", m_flag "1" for the one default). Full reductions are rows of table
// "activities" (m_shopid, m_fullprice, m_subprice); a campus row may list its sub-areas in m_subareas.
package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CheckoutOperations {
	/** Delivery costs DISPATCH_FEE yuan for goods under FREE_DISPATCH_FROM yuan. */
	static final int DISPATCH_FEE = 2;
	static final BigDecimal FREE_DISPATCH_FROM = new BigDecimal("30");
	/** SCORE_PER_YUAN points pay a yuan, for at most a tenth of the goods. */
	static final int SCORE_PER_YUAN = 100;
	/** Red packets pay at most this percentage of the goods that aren't on special offer. */
	static final String RED_POCKET_PERCENT = "10";

	static void install(Backend b) {
		b.on("ORDER-INFORMATION", p -> {
			ArrayList<Map<String, Object>> goods = goodsInfo(b, p);
			if (b.user(p) == null || goods == null) {
				return Backend.error(goods == null ? "商品已下架" : "请先登录");
			}
			for (Map<String, Object> item : goods) {
				item.put("m_piclist", item.get("m_picturelist"));
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("GOODINFO", goods);
			return reply;
		});
		b.on("ORDER-GETDISTRITIONFEE", p -> {
			Map<String, Object> reply = Backend.ok();
			reply.put("m_dispatchfee", price(p.get("m_allprice")).compareTo(FREE_DISPATCH_FROM) < 0
					? String.valueOf(DISPATCH_FEE) : "0");
			return reply;
		});
		b.onUser("ORDER-GETSCORECONVERTINFO", (user, p) -> {
			int yuan = Math.min(points(user) / SCORE_PER_YUAN, price(p.get("m_allprice")).intValue() / 10);
			Map<String, Object> reply = Backend.ok();
			reply.put("m_scorecanuse", String.valueOf(yuan * SCORE_PER_YUAN));
			reply.put("m_convertprice", Backend.money(new BigDecimal(yuan)));
			return reply;
		});
		b.on("ORDER-CONVERTREDPOCKET", p -> {
			if (b.user(p) == null) {
				return Backend.error("请先登录");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("m_flag", "2");
			reply.put("m_redpocketdikou", RED_POCKET_PERCENT);
			return reply;
		});
		b.on("ACTIVITY-MAXSUB", p -> {
			BigDecimal best = BigDecimal.ZERO;
			for (Map<String, Object> activity : b.select("activities", "m_shopid", p.get("m_shopid"))) {
				BigDecimal sub = price(activity.get("m_subprice"));
				if (price(activity.get("m_fullprice")).compareTo(price(p.get("m_allprice"))) <= 0 && sub.compareTo(best) > 0) {
					best = sub;
				}
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("m_subprice", best.signum() == 0 ? "0" : Backend.money(best));
			return reply;
		});
		b.on("SUBMITORDER-GETPAYWAY", p -> {
			ArrayList<Map<String, Object>> ways = new ArrayList<>();
			for (String way : new String[] {"在线支付", "货到付款"}) {
				Map<String, Object> row = new HashMap<>();
				row.put("m_payway", way);
				ways.add(row);
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("PAYWAY", ways);
			return reply;
		});
		b.on("SUBMIT-ORDER", p -> {
			Map<String, Object> user = b.user(p);
			ArrayList<Map<String, Object>> goods = goodsInfo(b, p);
			if (user == null || goods == null) {
				return Backend.error(goods == null ? "商品已下架" : "请先登录");
			}
			int score = number(p.get("m_score"));
			if (score > points(user)) {
				return Backend.error("积分不足");
			}
			Map<String, Object> order = new HashMap<>();
			for (String key : new String[] {"m_cumpusid", "m_shopid", "m_flag", "m_paytype", "m_address", "m_linkperson",
					"m_linkphone", "m_remark", "m_scoreprice", "m_activitysub", "m_realprice"}) {
				order.put(key, p.get(key));
			}
			order.put("m_orderno", Backend.now() + b.newId());
			order.put("m_userid", user.get("m_userid"));
			order.put("m_date", Backend.now());
			order.put("m_dispatchfee", p.get("m_patchfee"));
			order.put("m_redpocketprice", p.get("m_redpocket"));
			BigDecimal all = BigDecimal.ZERO;
			List<Object> ids = new ArrayList<>();
			for (Map<String, Object> item : goods) {
				all = all.add(price(item.get("m_price")).multiply(new BigDecimal((String) item.get("m_num"))));
				ids.add(item.get("m_id"));
			}
			order.put("m_allprice", Backend.money(all));
			order.put("m_goodsinfo", goods);
			b.table("orders").add(order);
			if ("2".equals(p.get("m_paytype"))) {
				OrderOperations.setState(b, order, "0");
			} else {
				sell(b, order);
			}
			for (Object id : (List<?>) p.get("m_redpocketid")) {
				Map<String, Object> pocket = b.row("redpockets", "m_id", id);
				if (pocket != null && pocket.get("m_userid").equals(user.get("m_userid"))) {
					pocket.put("m_used", "1");
				}
			}
			if (score > 0) {
				addScore(b, user, -score, "订单抵扣");
			}
			b.table("cart").removeIf(row -> row.get("m_userid").equals(user.get("m_userid")) && ids.contains(row.get("m_goodsid"))
					&& String.valueOf(row.get("m_shopid")).equals(String.valueOf(p.get("m_shopid"))));
			Map<String, Object> reply = Backend.ok();
			reply.put("ORDERNO", order.get("m_orderno"));
			return reply;
		});
		b.on("JUDGESTOCKNUM", p -> {
			Map<String, Object> order = order(b, p);
			if (order == null) {
				return Backend.error("订单不存在");
			}
			for (Map<String, Object> item : goods(order)) {
				Map<String, Object> goods = b.row("goods", "m_goodsid", item.get("m_id"));
				if (goods == null || number(goods.get("m_stocknum")) < number(item.get("m_num"))) {
					return Backend.error(item.get("m_name") + "库存不足");
				}
			}
			return Backend.ok();
		});
		b.on("ALIPAY-SIGNPIDACCOUNT", p -> {
			try {
				byte[] digest = MessageDigest.getInstance("SHA-256")
						.digest(((String) p.get("m_content")).getBytes(StandardCharsets.UTF_8));
				Map<String, Object> reply = Backend.ok();
				reply.put("m_sign", Base64.getEncoder().encodeToString(digest));
				return reply;
			} catch (Exception e) {
				return Backend.error("签名失败");
			}
		});
		// Sent once Alipay answered paid; the app sends it again until it succeeds.
		b.on("ONLINE-PAYFINISH", p -> {
			Map<String, Object> order = b.row("orders", "m_orderno", p.get("m_orderno"));
			if (order == null) {
				return Backend.error("订单不存在");
			}
			if ("0".equals(order.get("m_state"))) {
				sell(b, order);
			}
			return Backend.ok();
		});
		// The order completed: it earns a point per yuan paid, once; suggests the campus mall's goods.
		b.on("UPDATE-ORDER", p -> {
			Map<String, Object> user = b.user(p);
			Map<String, Object> order = order(b, p);
			if (order == null) {
				return Backend.error("订单不存在");
			}
			if (order.get("m_earnedscore") == null) {
				order.put("m_earnedscore", String.valueOf(price(order.get("m_realprice")).intValue()));
				addScore(b, user, number(order.get("m_earnedscore")), "订单完成");
			}
			ArrayList<Map<String, Object>> suggestions = new ArrayList<>();
			for (Map<String, Object> goods : b.select("goods", "m_cumpusid", p.get("m_cumpusid"))) {
				if (Arrays.asList("0", "", null).contains(goods.get("m_shopid")) && suggestions.size() < 6) {
					suggestions.add(goods);
				}
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("m_score", order.get("m_earnedscore"));
			reply.put("GUESTYOULIKE", suggestions);
			return reply;
		});
		// Each goods of the order gets the user's evaluation; the order is then completed.
		b.on("PUBLISH-COMMENT", p -> {
			Map<String, Object> user = b.user(p);
			Map<String, Object> order = order(b, p);
			if (order == null) {
				return Backend.error("订单不存在");
			}
			for (Object item : (List<?>) p.get("m_goodsinfo")) {
				Map<?, ?> judge = (Map<?, ?>) item;
				Map<String, Object> goods = b.row("goods", "m_goodsid", judge.get("m_goodsid"));
				Map<String, Object> evaluation = new HashMap<>();
				evaluation.put("m_goodsid", judge.get("m_goodsid"));
				evaluation.put("m_shopid", goods == null ? "" : goods.get("m_shopid"));
				evaluation.put("m_userid", user.get("m_userid"));
				evaluation.put("m_name", user.get("m_name"));
				evaluation.put("m_headpicture", user.getOrDefault("m_headpicture", ""));
				evaluation.put("m_content", judge.get("m_content"));
				evaluation.put("m_starnum", judge.get("m_starnum"));
				evaluation.put("m_buildtime", Backend.now());
				b.table("evaluations").add(evaluation);
			}
			if ("3".equals(order.get("m_state"))) {
				OrderOperations.setState(b, order, "5");
			}
			return Backend.ok();
		});
		b.onUser("ADDRESSMANAGW-GET", (user, p) -> {
			ArrayList<Map<String, Object>> rows = b.select("addresses", "m_userid", user.get("m_userid"));
			if (rows.isEmpty()) {
				return Backend.error("您还没有收货地址，请添加");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("MYADDRESS", rows);
			return reply;
		});
		b.on("ADDRESS-GETCUMPUSINFO", p -> {
			ArrayList<Map<String, Object>> schools = new ArrayList<>();
			for (Map<String, Object> campus : b.table("campuses")) {
				Map<String, Object> school = new HashMap<>();
				school.put("m_id", campus.get("m_schoolid"));
				school.put("m_name", campus.get("m_schoolname"));
				ArrayList<Map<String, Object>> children = new ArrayList<>();
				for (Object name : (List<?>) campus.getOrDefault("m_subareas", new ArrayList<>())) {
					Map<String, Object> child = new HashMap<>();
					child.put("m_id", String.valueOf(children.size()));
					child.put("m_name", name);
					children.add(child);
				}
				school.put("child", children);
				schools.add(school);
			}
			if (schools.isEmpty()) {
				return Backend.error("暂无校区信息");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("ADDRESS", schools);
			return reply;
		});
		// The first address of a user is the default one.
		b.onUser("ADDRESSMANAGE-ADD", (user, p) -> {
			Map<String, Object> address = new HashMap<>();
			address.put("m_id", b.newId());
			address.put("m_userid", user.get("m_userid"));
			address.put("m_flag", b.select("addresses", "m_userid", user.get("m_userid")).isEmpty() ? "1" : "0");
			address.put("m_floor", "");
			address.put("m_roomnum", "");
			b.table("addresses").add(address);
			return updateAddress(address, p.get("m_linkperson"), p.get("m_linkphone"), p.get("m_schoolarea"),
					p.get("m_schoolfenarea"), p.get("m_building"));
		});
		b.on("ADDRESSMANAGE-UPDATE", p -> {
			Map<String, Object> address = address(b, p, "m_addressid");
			return address == null ? Backend.error("地址不存在") : updateAddress(address, p.get("m_linker"),
					p.get("m_linkphone"), p.get("m_campusname"), p.get("m_subarea"), p.get("m_building"));
		});
		b.on("ADDRESSMANAGW-SETDEFAULT", p -> {
			Map<String, Object> address = address(b, p, "m_address");
			if (address == null) {
				return Backend.error("地址不存在");
			}
			for (Map<String, Object> row : b.table("addresses")) {
				if (row.get("m_userid").equals(address.get("m_userid"))) {
					row.put("m_flag", row == address ? "1" : "0");
				}
			}
			return Backend.ok();
		});
		b.on("ADDRESSMANAGW-DELETE", p -> {
			Map<String, Object> address = address(b, p, "m_address");
			return address == null || !b.table("addresses").remove(address) ? Backend.error("地址不存在") : Backend.ok();
		});
	}

	/** The goods a request buys (m_buygoodsinfo: m_goodsid, m_goodsnum) as an order holds them, or null if one is gone. */
	private static ArrayList<Map<String, Object>> goodsInfo(Backend b, Map p) {
		ArrayList<Map<String, Object>> items = new ArrayList<>();
		for (Object bought : (List<?>) p.get("m_buygoodsinfo")) {
			Map<String, Object> goods = b.row("goods", "m_goodsid", ((Map<?, ?>) bought).get("m_goodsid"));
			if (goods == null) {
				return null;
			}
			Map<String, Object> item = new HashMap<>();
			item.put("m_id", goods.get("m_goodsid"));
			item.put("m_name", goods.get("m_name"));
			item.put("m_price", goods.get("m_price"));
			item.put("m_num", ((Map<?, ?>) bought).get("m_goodsnum"));
			item.put("m_picturelist", goods.get("m_picturelist"));
			items.add(item);
		}
		return items;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> goods(Map<String, Object> order) {
		return (List<Map<String, Object>>) order.get("m_goodsinfo");
	}

	/** The order (m_orderno) of the user the request carries, or null. */
	private static Map<String, Object> order(Backend b, Map p) {
		Map<String, Object> user = b.user(p);
		Map<String, Object> order = b.row("orders", "m_orderno", p.get("m_orderno"));
		return user == null || order == null || !order.get("m_userid").equals(user.get("m_userid")) ? null : order;
	}

	/** The address whose id the request carries under the key, if it is the user's own; else null. */
	private static Map<String, Object> address(Backend b, Map p, String key) {
		Map<String, Object> user = b.user(p);
		Map<String, Object> address = b.row("addresses", "m_id", p.get(key));
		return user == null || address == null || !address.get("m_userid").equals(user.get("m_userid")) ? null : address;
	}

	private static Map<String, Object> updateAddress(Map<String, Object> address, Object name, Object phone,
			Object campus, Object subArea, Object building) {
		address.put("m_name", name);
		address.put("m_telphone", phone);
		address.put("m_campusname", campus);
		address.put("m_subarea", subArea);
		address.put("m_building", building);
		return Backend.ok();
	}

	/** The order is paid (online, or to be paid on delivery): it waits for delivery, its goods leave the stock. */
	private static void sell(Backend b, Map<String, Object> order) {
		OrderOperations.setState(b, order, "1");
		for (Map<String, Object> item : goods(order)) {
			Map<String, Object> goods = b.row("goods", "m_goodsid", item.get("m_id"));
			int count = number(item.get("m_num"));
			if (goods != null) {
				goods.put("m_stocknum", String.valueOf(number(goods.get("m_stocknum")) - count));
				goods.put("m_soldnum", String.valueOf(number(goods.get("m_soldnum")) + count));
			}
		}
	}

	private static int points(Map<String, Object> user) {
		return number(user.get("m_score"));
	}

	/** A count as the rows hold it (a String), 0 when absent. */
	private static int number(Object value) {
		return value == null ? 0 : Integer.parseInt((String) value);
	}

	/** Adds the points (negative: takes them off) to the user's total and records them in "scorerecords". */
	static void addScore(Backend b, Map<String, Object> user, int score, String instructions) {
		user.put("m_score", String.valueOf(points(user) + score));
		Map<String, Object> record = new HashMap<>();
		record.put("m_userid", user.get("m_userid"));
		record.put("m_instructions", instructions);
		record.put("m_score", String.valueOf(score));
		record.put("m_buildtime", Backend.now());
		b.table("scorerecords").add(record);
	}

	private static BigDecimal price(Object value) {
		return new BigDecimal((String) value);
	}
}
