// Part of the backend stand-in (see Backend): the delivery man's orders (users of m_role "1"). The app
// sends no campus with ORDER-DELIVERYMANAGE, so a delivery man sees the orders of every campus, by stage
// (m_sign): "7" waiting for delivery (m_state "1"/"6"/"7"), "4" shipped ("2"/"8"), "5" finished ("3"/"5").
// He advances them with ORDERMANAGE-UPDATESTATE m_flag "0" (OrderOperations).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DeliveryOperations {
	static final Map<String, List<String>> STAGES = new HashMap<>();
	static {
		STAGES.put("7", Arrays.asList("1", "6", "7"));
		STAGES.put("4", Arrays.asList("2", "8"));
		STAGES.put("5", Arrays.asList("3", "5"));
	}

	static void install(Backend b) {
		b.on("ORDER-DELIVERYMANAGE", p -> {
			Map<String, Object> user = b.user(p);
			if (user == null || !"1".equals(user.get("m_role"))) {
				return Backend.error("您不是配送员");
			}
			List<String> states = STAGES.get(p.get("m_sign"));
			ArrayList<Map<String, Object>> orders = new ArrayList<>();
			for (Map<String, Object> order : b.table("orders")) {
				if (states != null && states.contains(order.get("m_state"))) {
					orders.add(new HashMap<>(order));
				}
			}
			if (orders.isEmpty()) {
				return Backend.error("暂无订单");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("ORDERINFO", orders);
			return reply;
		});
	}
}
