// Part of the backend stand-in (see Backend): the orders' operations. An order's state is one of
// "0" unpaid, "1"/"6"/"7" waiting for delivery, "2"/"8" delivered, "3" signed (waiting for an evaluation),
// "4" cancelled, "5" completed; each change is recorded in table "staterecords"
// (m_orderno, m_stateremark, m_buildtime yyyyMMddHHmmss). The customer service's phones are in table
// "servicephones" (m_phone).
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class OrderOperations {
	static final Map<String, String> STATE_NAMES = new HashMap<>();
	static {
		String[] names = {"待付款", "待发货", "待收货", "待评价", "已取消", "已完成", "待发货", "待发货", "待收货"};
		for (int i = 0; i < names.length; i++) {
			STATE_NAMES.put(String.valueOf(i), names[i]);
		}
	}

	/** The states each list of the orders tab shows, by m_sign ("1" all). */
	static final Map<String, List<String>> SIGN_STATES = new HashMap<>();
	static {
		SIGN_STATES.put("2", Arrays.asList("0"));
		SIGN_STATES.put("3", Arrays.asList("1", "6", "7"));
		SIGN_STATES.put("4", Arrays.asList("2", "8"));
		SIGN_STATES.put("5", Arrays.asList("3"));
	}

	static void install(Backend b) {
		// the user's orders of the campus in the list's states; m_time "3" the last month, "2" the
		// last three months, otherwise all
		b.onUser("USER-ORDER-INFO", (user, p) -> {
			List<String> states = SIGN_STATES.get(p.get("m_sign"));
			int months = "3".equals(p.get("m_time")) ? 1 : "2".equals(p.get("m_time")) ? 3 : 0;
			String since = months == 0 ? "" : LocalDateTime.now().minusMonths(months)
					.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
			ArrayList<Map<String, Object>> orders = new ArrayList<>();
			for (Map<String, Object> order : b.select("orders", "m_userid", user.get("m_userid"))) {
				if (Objects.equals(order.get("m_cumpusid"), p.get("m_cumpusid"))
						&& (states == null || states.contains(order.get("m_state")))
						&& since.compareTo((String) order.get("m_date")) <= 0) {
					orders.add(order);
				}
			}
			if (orders.isEmpty()) {
				return Backend.error("暂无相关订单");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("ORDERINFO", orders);
			return reply;
		});
		b.on("GETADVICES-SERVICEPHONE", p -> {
			ArrayList<Map<String, Object>> phones = new ArrayList<>(b.table("servicephones"));
			if (phones.isEmpty()) {
				return Backend.error("暂无客服电话");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("SERVICEPHONE", phones);
			return reply;
		});
		// the order's state as the buyer sees it ("0".."5"), its goods in short, the customer service's
		// phone and the state history
		b.on("ORDER-STATERECORDINFO", p -> {
			Map<String, Object> order = b.row("orders", "m_orderno", p.get("m_orderno"));
			if (b.user(p) == null || order == null) {
				return Backend.error("订单不存在");
			}
			List<Map<String, Object>> goods = (List<Map<String, Object>>) order.get("m_goodsinfo");
			int count = 0;
			for (Map<String, Object> line : goods) {
				count += Integer.parseInt((String) line.get("m_num"));
			}
			Map<String, Object> reply = Backend.ok();
			String state = (String) order.get("m_state");
			reply.put("m_state", Arrays.asList("6", "7").contains(state) ? "1" : "8".equals(state) ? "2" : state);
			reply.put("m_size", String.valueOf(count));
			reply.put("m_picture", goods.isEmpty() ? "" : goods.get(0).get("m_picturelist"));
			List<Map<String, Object>> phones = b.table("servicephones");
			reply.put("m_phone", phones.isEmpty() ? "" : phones.get(0).get("m_phone"));
			reply.put("ORDERSTATERECORD", b.select("staterecords", "m_orderno", order.get("m_orderno")));
			return reply;
		});
		// the order itself: fees, recipient, pay type, and its goods as GOODINFO
		b.on("ORDER-STATEANDINFO", p -> {
			ArrayList<Map<String, Object>> orders = b.select("orders", "m_orderno", p.get("m_orderno"));
			if (b.user(p) == null || orders.isEmpty()) {
				return Backend.error("订单不存在");
			}
			Map<String, Object> reply = Backend.ok();
			reply.putAll(orders.get(0));
			reply.put("GOODINFO", orders.get(0).get("m_goodsinfo"));
			return reply;
		});
		// m_flag "1": the buyer cancels (m_state "4") or confirms receipt (the current state, "2" or "8");
		// m_flag "0": the delivery man advances the order he is shown in state m_state.
		b.on("ORDERMANAGE-UPDATESTATE", p -> {
			Map<String, Object> user = b.user(p);
			Map<String, Object> order = b.row("orders", "m_orderno", p.get("m_orderno"));
			if (user == null || order == null) {
				return Backend.error("订单不存在");
			}
			String state = (String) order.get("m_state");
			String target = null;
			if ("1".equals(p.get("m_flag")) && order.get("m_userid").equals(user.get("m_userid"))) {
				if ("4".equals(p.get("m_state")) && Arrays.asList("0", "1", "6", "7").contains(state)) {
					target = "4";
				} else if (Arrays.asList("2", "8").contains(state) && state.equals(p.get("m_state"))) {
					target = "3";
				}
			} else if ("0".equals(p.get("m_flag")) && "1".equals(user.get("m_role")) && state.equals(p.get("m_state"))) {
				if (Arrays.asList("1", "6", "7").contains(state)) {
					target = "2";
				} else if (Arrays.asList("2", "8").contains(state)) {
					target = "3";
				}
			}
			if (target == null) {
				return Backend.error("订单状态已变更，请刷新");
			}
			setState(b, order, target);
			return Backend.ok();
		});
	}

	/** Moves the order to the state and records the change in its history. */
	static void setState(Backend b, Map<String, Object> order, String state) {
		order.put("m_state", state);
		Map<String, Object> record = new HashMap<>();
		record.put("m_orderno", order.get("m_orderno"));
		record.put("m_stateremark", STATE_NAMES.get(state));
		record.put("m_buildtime", Backend.now());
		b.table("staterecords").add(record);
	}
}
