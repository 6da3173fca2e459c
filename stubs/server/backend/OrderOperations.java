// Part of the backend stand-in (see Backend): the orders' operations. An order's state is one of
// "0" unpaid, "1"/"6"/"7" waiting for delivery, "2"/"8" delivered, "3" signed (waiting for an evaluation),
// "4" cancelled, "5" completed; each change is recorded in table "staterecords"
// (m_orderno, m_stateremark, m_buildtime yyyyMMddHHmmss).
package backend;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class OrderOperations {
	static final Map<String, String> STATE_NAMES = new HashMap<>();
	static {
		String[] names = {"待付款", "待发货", "待收货", "待评价", "已取消", "已完成", "待发货", "待发货", "待收货"};
		for (int i = 0; i < names.length; i++) {
			STATE_NAMES.put(String.valueOf(i), names[i]);
		}
	}

	static void install(Backend b) {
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
