// Part of the backend stand-in (see Backend): the users' operations. A login gives the user a new
// session, which ends the one another device held. A user's red packets are in table "redpockets"
// (m_id, m_userid, m_price, m_maxprice, m_starttime, m_endtime yyyyMMddHHmmss, m_used "0"/"1"),
// the advices sent in table "advices" (m_userid, m_content, m_time).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UserOperations {

	static void install(Backend b) {
		b.on("USER-LOGIN", p -> {
			Map<String, Object> user = b.row("users", "m_userid", p.get("m_name"));
			if (user == null || !user.get("m_password").equals(p.get("m_password"))) {
				return Backend.error("用户名或密码错误");
			}
			user.put("m_session", UUID.randomUUID().toString());
			Map<String, Object> reply = Backend.ok();
			reply.putAll(user);
			reply.remove("m_password");
			return reply;
		});
		b.on("ADVICES-BACK", p -> {
			Map<String, Object> user = b.user(p);
			if (user == null) {
				return Backend.error("请先登录");
			}
			Map<String, Object> advice = new HashMap<>();
			advice.put("m_userid", user.get("m_userid"));
			advice.put("m_content", p.get("m_content"));
			advice.put("m_time", Backend.now());
			b.table("advices").add(advice);
			return Backend.ok();
		});
		// usable: not used and not expired, m_flag "0" once its time has begun; history: used (m_flag "1")
		// or expired ("0")
		b.on("MYREDPOCKET-USEABLE", p -> redPockets(b, p, true));
		b.on("MYREDPOCKET-HISTORY", p -> redPockets(b, p, false));
	}

	private static Map<String, Object> redPockets(Backend b, Map p, boolean usable) {
		Map<String, Object> user = b.user(p);
		if (user == null) {
			return Backend.error("请先登录");
		}
		String now = Backend.now();
		ArrayList<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : b.select("redpockets", "m_userid", user.get("m_userid"))) {
			boolean used = "1".equals(row.get("m_used"));
			boolean expired = now.compareTo((String) row.get("m_endtime")) > 0;
			if (usable == (!used && !expired)) {
				row.put("m_flag", usable ? (now.compareTo((String) row.get("m_starttime")) >= 0 ? "0" : "1")
						: (used ? "1" : "0"));
				rows.add(row);
			}
		}
		if (rows.isEmpty()) {
			return Backend.error(usable ? "暂无可用红包" : "暂无历史红包");
		}
		Map<String, Object> reply = Backend.ok();
		reply.put("MYPOCKETUSEABLE", rows);
		return reply;
	}
}
