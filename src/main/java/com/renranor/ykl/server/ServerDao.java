/*
 * Sends a parameter map to a Hessian remote service on a background thread and reports the outcome
 * to a listener as a map. ServerRequestCallback builds the proxy and passes it to netLink. netLink
 * checks connectivity, retries the call, and tags the result with the request's JUDGEMETHOD and an
 * ACCESS_DATA_STATE: 0 for an answer, 1 for a failure, 2 for no network. Setting exit silences
 * requests still in flight.
 */
package com.renranor.ykl.server;

import android.content.Context;

import com.caucho.hessian.client.HessianProxyFactory;
import com.renranor.ykl.utils.CommonUtil;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class ServerDao {
	public interface RequestListener {
		void requestListener(Map<String, Object> result);
	}

	/** The server's address; tests and the start command point it at this machine. */
	public static String serverUrl = System.getProperty("ykl.server.url",
			"http://203.0.113.10/app_server/AppServer");

	/**
	 * Volatile because the owner sets it from another thread. Once it is true, netLink stops
	 * retrying and skips its callback.
	 */
	public volatile boolean exit = false;
	Context context;

	public ServerDao() {
	}

	public ServerDao(Context ctx) {
		context = ctx;
		exit = false;
	}

	private void PauseSleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Runs synchronously on the caller's thread. Unless exit is set, it reports to requestListener
	 * on every path, passing either the server's map or a fresh one, with errors carried in
	 * ERRORCODE and ERRORDESTRIPTION.
	 */
	final void netLink(UserLogAPI userLogAPI, Map paramsMap,
			RequestListener requestListener) {
		Map resultMap = new HashMap();
		if (!CommonUtil.isNetworkAvailable(context)) {
			if (!exit) {
				resultMap = new HashMap();
				resultMap.put("JUDGEMETHOD",
						paramsMap.get("JUDGEMETHOD"));
				resultMap.put("ACCESS_DATA_STATE", 2);
				resultMap.put("ERRORDESTRIPTION", "网络未连接");
				resultMap.put("ERRORCODE", "C0002");
				requestListener.requestListener(resultMap);
			}
			return;
		} else {
			int i = 0;
			// Marks whether the loop ended on a real reply, since resultMap alone cannot show it.
			boolean answered = false;
			// up to three attempts, pausing after each failure
			while (i < 3) {
				if (exit) {
					break;
				}
				try {
					resultMap = userLogAPI.invokeService(paramsMap);
					answered = true;
					break;
				} catch (Exception e) {
					e.printStackTrace();
					i++;
					if (i > 3) {
						break;
					}
					PauseSleep(500);
					continue;
				}
			}
			if (!exit) {
				// The server may return null, and a fresh map lets the tagging below go ahead.
				if (resultMap == null) {
					resultMap = new HashMap();
				}
				resultMap.put("JUDGEMETHOD",
						paramsMap.get("JUDGEMETHOD"));
				if (answered) {
					resultMap.put("ACCESS_DATA_STATE", 0);
					requestListener.requestListener(resultMap);
				} else {
					resultMap.put("ACCESS_DATA_STATE", 1);
					resultMap.put("ERRORDESTRIPTION",
							paramsMap.get("JUDGEMETHOD") + ":网络异常");
					resultMap.put("ERRORCODE", "C0001");
					requestListener.requestListener(resultMap);
				}
				return;
			} else {
				return;
			}
		}
	}

	/**
	 * Returns at once, and each call gets its own thread and proxy. The listener is called later
	 * on that new thread, not on the caller's thread.
	 */
	public void ServerRequestCallback(final Map paramsMap,
			final RequestListener requestListener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HessianProxyFactory httpProxyFactory = new HessianProxyFactory();
				try {
					httpProxyFactory.setOverloadEnabled(false);
					// With overloading off, methods are matched by name alone. A read that takes
					// longer than 5000 ms fails that attempt, and netLink then retries it.
					httpProxyFactory.setReadTimeout(5000L);
					UserLogAPI userLogAPI = (UserLogAPI) httpProxyFactory.create(
							UserLogAPI.class,
							serverUrl,
							context.getClassLoader());
					netLink(userLogAPI, paramsMap, requestListener);
				} catch (MalformedURLException malEx) {
					// Errors while building the proxy bypass netLink and its exit check. They are
					// reported as state 1, with C0004 for a bad URL and C0003 for anything else.
					Map resultMap = new HashMap();
					resultMap.put("JUDGEMETHOD",
							paramsMap.get("JUDGEMETHOD"));
					resultMap.put("ACCESS_DATA_STATE", 1);
					resultMap.put("ERRORCODE", "C0004");
					resultMap.put("ERRORDESTRIPTION",
							malEx.toString());
					requestListener.requestListener(resultMap);
					malEx.printStackTrace();
				} catch (Exception e) {
					Map resultMap = new HashMap();
					resultMap.put("JUDGEMETHOD",
							paramsMap.get("JUDGEMETHOD"));
					resultMap.put("ACCESS_DATA_STATE", 1);
					resultMap.put("ERRORCODE", "C0003");
					resultMap.put("ERRORDESTRIPTION", e.toString());
					requestListener.requestListener(resultMap);
					e.printStackTrace();
				}

			}
		}).start();
	}

}
