// Part of the backend stand-in (see Backend): the users' operations. A login gives the user a new
// session, which ends the one another device held. A user's red packets are in table "redpockets"
// (m_id, m_userid, m_price, m_maxprice, m_starttime, m_endtime yyyyMMddHHmmss, m_used "0"/"1"),
// the advices sent in table "advices" (m_userid, m_content, m_time). The codes the app generates are
// kept in "smscodes" (m_phoneno, m_code, m_flag "1" register / "2" new password), as an SMS gateway
// would send them; a registration or a new password carries the code typed (m_code), which must be
// the last one sent to that phone for it. Uploaded head pictures are in "headpictures" (m_url,
// m_inputbyte = the PNG's bytes); points in users.m_score and "scorerecords" (m_userid,
// m_instructions, m_score, m_buildtime); rule texts in "rules" (m_flag "1" red packets / "2" points,
// m_descrition "title&&item##item&::&...").
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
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
			// a shop owner's opened shop: the goods they upload join it
			for (Map<String, Object> shop : b.select("shops", "m_userid", user.get("m_userid"))) {
				if (!"0".equals(shop.get("m_state"))) {
					reply.put("m_shopid", shop.get("m_shopid"));
				}
			}
			return reply;
		});
		b.onUser("ADVICES-BACK", (user, p) -> {
			Map<String, Object> advice = new HashMap<>();
			advice.put("m_userid", user.get("m_userid"));
			advice.put("m_content", p.get("m_content"));
			advice.put("m_time", Backend.now());
			b.table("advices").add(advice);
			return Backend.ok();
		});
		b.on("REGESTSEND-YANCODE", p -> {
			Map<String, Object> sms = new HashMap<>();
			sms.put("m_phoneno", p.get("m_phoneno"));
			sms.put("m_code", p.get("m_code"));
			sms.put("m_flag", p.get("m_flag"));
			b.table("smscodes").add(sms);
			return Backend.ok();
		});
		b.on("MYCENTERREGISTER", p -> {
			if (!codeSent(b, p.get("m_phoneno"), "1", p.get("m_code"))) {
				return Backend.error("验证码错误");
			}
			if (b.row("users", "m_userid", p.get("m_phoneno")) != null) {
				return Backend.error("该手机号已注册");
			}
			Map<String, Object> user = new HashMap<>();
			user.put("m_userid", p.get("m_phoneno"));
			user.put("m_password", p.get("m_password"));
			for (String column : new String[] { "m_role", "m_name", "m_nickname", "m_sex", "m_birthday", "m_headpicture" }) {
				user.put(column, "");
			}
			user.put("m_addresscount", "0");
			user.put("m_score", "0");
			b.table("users").add(user);
			Map<String, Object> reply = Backend.ok();
			reply.put("ERRORDESTRIPTION", "注册成功");
			return reply;
		});
		b.on("MODIFYUSER-NEWPASSWORD", p -> {
			if (!codeSent(b, p.get("m_phone"), "2", p.get("m_code"))) {
				return Backend.error("验证码错误");
			}
			Map<String, Object> user = b.row("users", "m_userid", p.get("m_phone"));
			if (user == null) {
				return Backend.error("该手机号未注册");
			}
			user.put("m_password", p.get("m_newpassword"));
			return Backend.ok();
		});
		b.onUser("MODIFYUSER-PASSWORD", (user, p) -> {
			if (!p.get("m_oldpassword").equals(user.get("m_password"))) {
				return Backend.error("原密码错误");
			}
			user.put("m_password", p.get("m_newpassword"));
			return Backend.ok();
		});
		// m_sign: "1" name, "2" nickname, "3" sex ("M"/"F"), "4" birthday (yyyyMMdd)
		b.onUser("UPDATE-USERINFO", (user, p) -> {
			int sign = Arrays.asList("1", "2", "3", "4").indexOf(p.get("m_sign"));
			if (sign < 0) {
				return Backend.error("未知的修改项");
			}
			user.put(new String[] { "m_name", "m_nickname", "m_sex", "m_birthday" }[sign], p.get("m_content"));
			return Backend.ok();
		});
		// the picture is named after the user, in the folder of the one it replaces
		b.onUser("UPDATE-USERHEADPICTURE", (user, p) -> {
			String old = String.valueOf(user.get("m_headpicture"));
			String url = old.substring(0, old.lastIndexOf('/') + 1) + user.get("m_userid") + "." + p.get("m_filepix");
			Map<String, Object> picture = new HashMap<>();
			picture.put("m_url", url);
			picture.put("m_inputbyte", Base64.getMimeDecoder().decode((String) p.get("m_inputbyte")));
			b.table("headpictures").add(picture);
			user.put("m_headpicture", url);
			return Backend.ok();
		});
		b.onUser("USER-GETADVICES-BACK", (user, p) -> {
			Map<String, Object> reply = Backend.ok();
			reply.put("ADVICEBACK", b.select("advices", "m_userid", user.get("m_userid")));
			return reply;
		});
		b.onUser("MYINTEGRAL-LIST", (user, p) -> {
			Map<String, Object> reply = Backend.ok();
			reply.put("MYSCOREALL", user.getOrDefault("m_score", "0"));
			reply.put("MYSCORERECORDLIST", b.select("scorerecords", "m_userid", user.get("m_userid")));
			return reply;
		});
		b.on("GETSCOREPOCKET-USERULE", p -> {
			Map<String, Object> rules = b.row("rules", "m_flag", p.get("m_flag"));
			if (rules == null) {
				return Backend.error("暂无规则");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("m_descrition", rules.get("m_descrition"));
			return reply;
		});
		// usable: not used and not expired, m_flag "0" once its time has begun; history: used (m_flag "1")
		// or expired ("0")
		b.onUser("MYREDPOCKET-USEABLE", (user, p) -> redPockets(b, user, true));
		b.onUser("MYREDPOCKET-HISTORY", (user, p) -> redPockets(b, user, false));
	}

	/** Whether the code is the last one sent to the phone for that purpose (m_flag). */
	private static boolean codeSent(Backend b, Object phone, String flag, Object code) {
		Object last = null;
		for (Map<String, Object> sms : b.select("smscodes", "m_phoneno", phone)) {
			if (flag.equals(sms.get("m_flag"))) {
				last = sms.get("m_code");
			}
		}
		return last != null && last.equals(code);
	}

	private static Map<String, Object> redPockets(Backend b, Map<String, Object> user, boolean usable) {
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
