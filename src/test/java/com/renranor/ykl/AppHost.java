package com.renranor.ykl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.services.HomeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The host's part, for the tests and the start command: the backend stand-in and HomeService's binding. */
public class AppHost {

	/** The service the last bindHomeService made: its session polling goes on into later tests unless stopped. */
	private static HomeService bound;

	public static Backend startBackend() throws Exception {
		// The previous HomeService is stopped before serverUrl points at the new backend.
		if (bound != null) {
			bound.onDestroy();
			bound = null;
		}
		Backend backend = new Backend();
		ServerDao.serverUrl = backend.start();
		return backend;
	}

	/** Binds HomeService as Android would; Robolectric by itself hands bindService a null binder. */
	public static void bindHomeService() {
		Application app = RuntimeEnvironment.getApplication();
		HomeService service = Robolectric.setupService(HomeService.class);
		bound = service;
		// Bound by component name, so every bindService to HomeService gets this instance's
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, HomeService.class), service.onBind(null));
	}

	/** Opens the activity that the last one started, as the manifest resolves its intent. */
	public static Activity follow(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An intent the manifest cannot resolve fails the test here.
		if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
			throw new AssertionError("not in the manifest: " + intent);
		}
		return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Runs the main looper until the condition holds: server replies arrive from worker threads. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s; on timeout false is returned and nothing is
		// thrown.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** A row of a table, or any String map: keys and values in turn. */
	public static Map<String, Object> row(String... keysAndValues) {
		Map<String, Object> row = new HashMap<>();
		// An odd count throws on the last key; a repeated key keeps its last value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}
}
