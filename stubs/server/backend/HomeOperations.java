// Part of the backend stand-in (see Backend): the home page's operations. Tables: "campuses"
// (m_schoolid, m_schoolname, m_areaname, m_province, m_coordinate_x longitude, m_coordinate_y latitude),
// "promotions" (m_id = the banner's m_id, m_headpiclist = the promotion's picture; its goods carry
// m_promotionid), "parttimejobs" (m_jobid, m_jobname, m_cumpusid) and the applications sent,
// "jobapplies"; "redpocketsets" (m_id, m_price, m_maxprice, m_setnum, m_begantime, m_endtime
// yyyyMMddHHmmss, m_title): a robbed one becomes a red packet of the user in "redpockets" (m_setid
// = the set), usable until the set's end. A sign-in adds SIGN_IN_SCORE points once a day.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeOperations {
	static final int SIGN_IN_SCORE = 5;
	static final String SIGN_IN = "每日签到";
	/** How far, in km, a campus counts as near a position. */
	static final double NEAR_KM = 5;

	static void install(Backend b) {
		b.on("GETUSER-NEWSESSION", p -> {
			Map<String, Object> user = b.row("users", "m_userid", p.get("m_name"));
			if (user == null) {
				return Backend.error("用户不存在");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("m_session", user.get("m_session"));
			return reply;
		});
		b.on("ACCORDING-POSITIONING", p -> {
			double x = Double.parseDouble((String) p.get("m_coordinate_x"));
			double y = Double.parseDouble((String) p.get("m_coordinate_y"));
			Map<String, Object> nearest = null;
			double nearestKm = NEAR_KM;
			for (Map<String, Object> campus : b.table("campuses")) {
				double km = distanceKm(x, y, Double.parseDouble((String) campus.get("m_coordinate_x")),
						Double.parseDouble((String) campus.get("m_coordinate_y")));
				if (km <= nearestKm) {
					nearest = campus;
					nearestKm = km;
				}
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("m_schoolname", nearest == null ? "" : nearest.get("m_schoolname"));
			if (nearest != null) {
				reply.put("m_schoolid", nearest.get("m_schoolid"));
			}
			return reply;
		});
		// provinces, each with its areas, each with its schools, in the order the campuses were added
		b.on("GET-SELECTCUMPUS", p -> {
			Map<String, Map<String, List<Map<String, Object>>>> provinces = new LinkedHashMap<>();
			for (Map<String, Object> campus : b.table("campuses")) {
				Map<String, Object> school = new HashMap<>();
				school.put("m_schoolname", campus.get("m_schoolname"));
				school.put("m_schoolid", campus.get("m_schoolid"));
				provinces.computeIfAbsent((String) campus.get("m_province"), k -> new LinkedHashMap<>())
						.computeIfAbsent((String) campus.get("m_areaname"), k -> new ArrayList<>()).add(school);
			}
			ArrayList<Map<String, Object>> list = new ArrayList<>();
			provinces.forEach((province, areas) -> {
				ArrayList<Map<String, Object>> areaList = new ArrayList<>();
				areas.forEach((area, schools) -> areaList.add(node("m_areaname", area, schools)));
				list.add(node("m_province", province, areaList));
			});
			return list("SCHOLLAREAINFO", list, "暂无开通的校区");
		});
		b.onUser("SIGNUPGETSCORE", (user, p) -> {
			String today = Backend.now().substring(0, 8);
			for (Map<String, Object> record : b.select("scorerecords", "m_userid", user.get("m_userid"))) {
				if (SIGN_IN.equals(record.get("m_instructions")) && ((String) record.get("m_buildtime")).startsWith(today)) {
					return Backend.error("今天已经签到过了，明天再来吧~");
				}
			}
			CheckoutOperations.addScore(b, user, SIGN_IN_SCORE, SIGN_IN);
			Map<String, Object> reply = Backend.ok();
			reply.put("m_getscore", String.valueOf(SIGN_IN_SCORE));
			return reply;
		});
		// the set that is open now or comes next; m_flag "1" once this user has robbed it
		b.on("GET-ROBREDPOCKET-INFO", p -> {
			Map<String, Object> user = b.user(p);
			String now = Backend.now();
			for (Map<String, Object> set : b.table("redpocketsets")) {
				if (now.compareTo((String) set.get("m_endtime")) < 0) {
					Map<String, Object> info = new HashMap<>(set);
					info.put("m_flag", user != null && robbed(b, user, set) ? "1" : "0");
					ArrayList<Map<String, Object>> list = new ArrayList<>();
					list.add(info);
					Map<String, Object> reply = Backend.ok();
					reply.put("GET-SETREDPOCKETINFO", list);
					return reply;
				}
			}
			return Backend.error("暂无红包活动");
		});
		b.on("USER-ROBREDPOCKET", p -> {
			Map<String, Object> user = b.user(p);
			Map<String, Object> set = b.row("redpocketsets", "m_id", p.get("m_redpocketid"));
			String now = Backend.now();
			if (user == null) {
				return Backend.error("请先登录");
			}
			if (set == null || now.compareTo((String) set.get("m_begantime")) < 0
					|| now.compareTo((String) set.get("m_endtime")) >= 0) {
				return Backend.error("不在抢红包时间内");
			}
			if (robbed(b, user, set)) {
				return Backend.error("您已经抢过这个红包了");
			}
			int left = Integer.parseInt((String) set.get("m_setnum"));
			if (left <= 0) {
				return Backend.error("红包已被抢完");
			}
			set.put("m_setnum", String.valueOf(left - 1));
			Map<String, Object> pocket = new HashMap<>();
			pocket.put("m_id", b.newId());
			pocket.put("m_setid", set.get("m_id"));
			pocket.put("m_userid", user.get("m_userid"));
			pocket.put("m_price", set.get("m_price"));
			pocket.put("m_maxprice", set.getOrDefault("m_maxprice", "0"));
			pocket.put("m_starttime", now);
			pocket.put("m_endtime", set.get("m_endtime"));
			pocket.put("m_used", "0");
			b.table("redpockets").add(pocket);
			return Backend.ok();
		});
		b.on("FIRSTPAGE-PROMOTIONINFO", p -> {
			Map<String, Object> promotion = b.row("promotions", "m_id", p.get("m_picid"));
			if (promotion == null) {
				return Backend.error("活动已结束");
			}
			Map<String, Object> reply = Backend.ok();
			reply.put("HEADPICLIST", promotion.get("m_headpiclist"));
			reply.put("GOODSINFO", b.select("goods", "m_promotionid", p.get("m_picid")));
			return reply;
		});
		// the mall's goods of a campus with the flag asked: "1" special offers, "2" hot goods
		b.on("YIKAOLAMART-SPECAILPRICE", p -> {
			ArrayList<Map<String, Object>> goods = new ArrayList<>();
			for (Map<String, Object> row : b.select("goods", "m_cumpusid", p.get("m_cumpusid"))) {
				Object shop = row.get("m_shopid");
				if (row.get("m_flag").equals(p.get("m_flag")) && (shop == null || "".equals(shop) || "0".equals(shop))) {
					goods.add(row);
				}
			}
			return list("SPECIALGOODSINFO", goods, "暂无商品");
		});
		b.on("SUBMITPARTTIME-GETJOB", p -> list("PARTTIMEJOB",
				b.select("parttimejobs", "m_cumpusid", p.get("m_cumpusid")), "该校区暂无兼职职位"));
		b.on("SUBMITPARTTIME-APPLY", p -> {
			Map<String, Object> job = b.row("parttimejobs", "m_jobid", p.get("m_jobid"));
			if (job == null || !job.get("m_cumpusid").equals(p.get("m_cumpusid"))) {
				return Backend.error("该职位已停止招聘");
			}
			Map<String, Object> apply = new HashMap<>();
			for (String key : new String[] {"m_name", "m_phone", "m_identity", "m_cumpus", "m_cumpusid", "m_job", "m_jobid"}) {
				apply.put(key, p.get(key));
			}
			apply.put("m_buildtime", Backend.now());
			b.table("jobapplies").add(apply);
			return Backend.ok();
		});
	}

	/** A reply with the rows under the key, or the error when there are none. */
	private static Map<String, Object> list(String key, ArrayList<Map<String, Object>> rows, String none) {
		if (rows.isEmpty()) {
			return Backend.error(none);
		}
		Map<String, Object> reply = Backend.ok();
		reply.put(key, rows);
		return reply;
	}

	private static Map<String, Object> node(String key, String name, List<Map<String, Object>> children) {
		Map<String, Object> node = new HashMap<>();
		node.put(key, name);
		node.put("child", new ArrayList<>(children));
		return node;
	}

	private static boolean robbed(Backend b, Map<String, Object> user, Map<String, Object> set) {
		for (Map<String, Object> pocket : b.select("redpockets", "m_userid", user.get("m_userid"))) {
			if (set.get("m_id").equals(pocket.get("m_setid"))) {
				return true;
			}
		}
		return false;
	}

	/** Distance on the earth between two positions given as longitude, latitude in degrees. */
	private static double distanceKm(double x1, double y1, double x2, double y2) {
		double dy = Math.toRadians(y2 - y1);
		double dx = Math.toRadians(x2 - x1) * Math.cos(Math.toRadians((y1 + y2) / 2));
		return 6371 * Math.sqrt(dx * dx + dy * dy);
	}
}
