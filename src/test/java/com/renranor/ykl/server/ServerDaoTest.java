/*
 * Checks how ServerDao reports a request to its listener against a local Backend in three cases: a
 * reply from the server, no active network, and a server that was started and then stopped. Each
 * case reads ACCESS_DATA_STATE, ERRORCODE and sometimes JUDGEMETHOD from the map the listener
 * receives.
 */
package com.renranor.ykl.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import com.renranor.ykl.YklTestRunner;

@RunWith(YklTestRunner.class)
public class ServerDaoTest {
	/**
	 * tearDown stops this backend after every test, including noNetworkGivesC0002, which never
	 * starts it.
	 */
	private final Backend backend = new Backend();

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Sends a request whose only parameter is JUDGEMETHOD and waits up to 20 seconds for the
	 * listener's map. The one-slot queue lets the test wait on it whichever thread calls the
	 * listener. On timeout poll returns null, and the caller's first get then throws.
	 */
	private Map<String, Object> call(String judgeMethod) throws Exception {
		BlockingQueue<Map<String, Object>> replies = new ArrayBlockingQueue<>(1);
		Map<String, Object> params = new HashMap<>();
		params.put("JUDGEMETHOD", judgeMethod);
		new ServerDao(RuntimeEnvironment.getApplication()).ServerRequestCallback(params, replies::add);
		return replies.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void replyOfTheBackendReachesTheListener() throws Exception {
		// serverUrl is static, so each test that needs the server points it at the address start
		// returns.
		ServerDao.serverUrl = backend.start();
		Map<String, Object> reply = call("NO-SUCH-METHOD");
		assertEquals(0, reply.get("ACCESS_DATA_STATE"));
		assertEquals("NO-SUCH-METHOD", reply.get("JUDGEMETHOD"));
		assertEquals("0001", reply.get("ERRORCODE"));
	}

	@Test
	public void noNetworkGivesC0002() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the reply carries state 2 and C0002.
		shadowOf(cm).setActiveNetworkInfo(null);
		Map<String, Object> reply = call("USER-LOGIN");
		assertEquals(2, reply.get("ACCESS_DATA_STATE"));
		assertEquals("C0002", reply.get("ERRORCODE"));
	}

	@Test
	public void unreachableServerGivesC0001AfterRetries() throws Exception {
		ServerDao.serverUrl = backend.start();
		// Stopping right after start leaves a known address with nothing listening; the 20-second
		// wait in call leaves room for every attempt before state 1 and C0001 arrive.
		backend.stop();
		Map<String, Object> reply = call("USER-LOGIN");
		assertEquals(1, reply.get("ACCESS_DATA_STATE"));
		assertEquals("C0001", reply.get("ERRORCODE"));
		assertEquals("USER-LOGIN", reply.get("JUDGEMETHOD"));
	}
}
