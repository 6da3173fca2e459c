// Stand-in for the app's Hessian backend (server.UserLogAPI), which can't be had: a small in-memory
// server on 127.0.0.1 that dispatches on JUDGEMETHOD. Each operation is registered by name with
// on(...); replies are mutable HashMaps with ERRORCODE "0000" (ok) or "0001" plus ERRORDESTRIPTION.
// The operations of each area stand in their own class beside this one (MallOperations, ...).
// Rows carry the keys the app reads, all values Strings: tables "users" (m_userid = the phone and login
// name, m_password, m_session, m_role, ...), "goods" (m_goodsid, m_name, m_price, m_marketprice,
// m_picturelist, m_flag, m_shopid, m_cumpusid, m_classifyid, ...), "cart" (m_cartid, m_userid, m_goodsid,
// m_goodsnum, m_shopid, m_cumpusid), "orders" (m_orderno, m_userid, m_state, m_goodsinfo = a list of
// {m_id, m_name, m_price, m_num, m_picturelist}, ...).
package backend;

import com.caucho.hessian.server.HessianSkeleton;
import com.renranor.ykl.server.UserLogAPI;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class Backend implements UserLogAPI {
	public static final String PATH = "/app_server/AppServer";

	/** The store: named tables of rows. */
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, Function<Map, Map<String, Object>>> operations = new HashMap<>();
	private HttpServer http;
	private int lastId;

	public Backend() {
		HomeOperations.install(this);
		MallOperations.install(this);
		OrderOperations.install(this);
		UserOperations.install(this);
		DeliveryOperations.install(this);
		ShopOperations.install(this);
		CheckoutOperations.install(this);
		on("FIRSTPAGE-CAROUSEPIC", p -> {
			List<Map<String, Object>> pictures = select("carousel", "m_cumpusid", p.get("m_cumpusid"));
			if (pictures.isEmpty()) {
				return error("该校区暂无活动");
			}
			Map<String, Object> reply = ok();
			reply.put("HEADPICLIST", pictures);
			return reply;
		});
	}

	public void on(String judgeMethod, Function<Map, Map<String, Object>> operation) {
		operations.put(judgeMethod, operation);
	}

	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Copies of the rows of a table whose column equals the value. */
	public synchronized ArrayList<Map<String, Object>> select(String name, String column, Object value) {
		ArrayList<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : table(name)) {
			if (value != null && value.equals(row.get(column))) {
				rows.add(new HashMap<>(row));
			}
		}
		return rows;
	}

	/** The first row of a table whose column equals the value, itself (not a copy), or null. */
	public synchronized Map<String, Object> row(String name, String column, Object value) {
		for (Map<String, Object> row : table(name)) {
			if (value != null && value.equals(row.get(column))) {
				return row;
			}
		}
		return null;
	}

	/** The user whose id and session the request carries (m_name, m_session), or null. */
	public synchronized Map<String, Object> user(Map params) {
		Map<String, Object> user = row("users", "m_userid", params.get("m_name"));
		return user != null && user.get("m_session") != null && user.get("m_session").equals(params.get("m_session"))
				? user : null;
	}

	/** Registers an operation of the user whose session the request carries; refused without one. */
	public void onUser(String judgeMethod, BiFunction<Map<String, Object>, Map, Map<String, Object>> operation) {
		on(judgeMethod, p -> {
			Map<String, Object> user = user(p);
			return user == null ? error("请先登录") : operation.apply(user, p);
		});
	}

	/** A new id, unique in this backend. */
	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** The time now as the app reads it: yyyyMMddHHmmss. */
	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** An amount of money as the app shows it: two decimals. */
	public static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	@Override
	public synchronized Map invokeService(Map params) {
		Function<Map, Map<String, Object>> op = operations.get(params.get("JUDGEMETHOD"));
		if (op == null) {
			return error("unknown JUDGEMETHOD " + params.get("JUDGEMETHOD"));
		}
		return op.apply(params);
	}

	public static Map<String, Object> ok() {
		Map<String, Object> reply = new HashMap<>();
		reply.put("ERRORCODE", "0000");
		return reply;
	}

	public static Map<String, Object> error(String description) {
		Map<String, Object> reply = new HashMap<>();
		reply.put("ERRORCODE", "0001");
		reply.put("ERRORDESTRIPTION", description);
		return reply;
	}

	/** Serves Hessian on 127.0.0.1 at a free port; returns the URL for ServerDao.serverUrl. */
	public String start() throws Exception {
		HessianSkeleton skeleton = new HessianSkeleton(this, UserLogAPI.class);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext(PATH, exchange -> {
			try {
				exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
				exchange.sendResponseHeaders(200, 0);
				skeleton.invoke(exchange.getRequestBody(), exchange.getResponseBody());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				exchange.close();
			}
		});
		// the head pictures uploaded (table "headpictures", m_url), at the URLs the app works out for them
		http.createContext("/pictures/", exchange -> {
			byte[] picture = null;
			for (Map<String, Object> row : table("headpictures")) {
				if (((String) row.get("m_url")).endsWith(exchange.getRequestURI().getPath())) {
					picture = (byte[]) row.get("m_inputbyte");
				}
			}
			exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
			if (picture != null) {
				exchange.getResponseBody().write(picture);
			}
			exchange.close();
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}
}
