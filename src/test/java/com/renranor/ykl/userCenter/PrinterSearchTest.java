/*
 * Checks the printer settings reached from the me tab: the Bluetooth search screen lists
 * discovered devices and connects to a tapped one through WorkService. The printer row in settings
 * shows only for role "1". meTab is public and static so DeliveryOrdersTest can reuse it to log in
 * and open the me tab.
 */
package com.renranor.ykl.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.FragmentIndicator;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.myprinter.WorkService;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import backend.Backend;

@RunWith(YklTestRunner.class)
public class PrinterSearchTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Logs in a user of the role (the one the backend knows) and opens the me tab. */
	public static HomeFragmentActivity meTab(Backend backend, String role) {
		// The user goes into both the backend and UserPrefs, so the app and the backend agree on
		// who is signed in.
		Map<String, Object> user = new HashMap<>();
		user.put("m_userid", "13900000001");
		user.put("m_session", "s1");
		user.put("m_role", role);
		user.put("m_nickname", "小王");
		backend.table("users").add(user);
		UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), user);
		UserPrefs.saveLoginState(RuntimeEnvironment.getApplication());
		// Once the home screen is built, child 3 of the indicator is tapped to open the me tab.
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(3).performClick();
		return home;
	}

	private static Activity settings(HomeFragmentActivity home) {
		// Each call opens a new settings activity, so the printer row reflects the role at that
		// moment.
		home.findViewById(R.id.setting).performClick();
		return AppHost.follow(home);
	}

	@Test
	public void printerSearchListsFoundDevicesAndConnectsToTheTappedOne() throws Exception {
		Activity setting = settings(meTab(backend, "1"));
		setting.findViewById(R.id.printer_setting).performClick();
		SearchBTActivity search = (SearchBTActivity) AppHost.follow(setting);
		Application app = RuntimeEnvironment.getApplication();
		// The search screen starts WorkService; Robolectric only records the intent, so the test
		// creates the service from it.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(WorkService.class, service).create();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Opening the search screen has already started discovery.
		assertTrue(adapter.isDiscovering());

		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("Printer");
		// Only the printer is named and bonded; the other device has no name.
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:66");
		for (BluetoothDevice device : new BluetoothDevice[] {printer, phone}) {
			app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		}
		// An always-true condition makes idleUntil just run the queued broadcasts; its result is
		// ignored.
		AppHost.idleUntil(() -> true);
		assertEquals(View.VISIBLE, search.findViewById(R.id.progressBar).getVisibility());
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		AppHost.idleUntil(() -> true);
		assertEquals(View.GONE, search.findViewById(R.id.progressBar).getVisibility());

		ViewGroup devices = search.findViewById(R.id.linearlayoutdevices);
		assertEquals(2, devices.getChildCount());
		View row = devices.getChildAt(0);
		assertEquals("Printer", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_status).getVisibility());
		// The nameless device is listed as "BT" with its status hidden, while the bonded printer's
		// status shows.
		assertEquals("BT", ((TextView) devices.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
		assertEquals(View.GONE, devices.getChildAt(1).findViewById(R.id.item_status).getVisibility());

		// The socket is made before the tap, and after connecting it is expected to be connected.
		BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		row.performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Connecting shows a progress dialog naming the device; after the success toast, discovery
		// is stopped and the dialog is closed.
		assertTrue(dialog.isShowing());
		assertEquals("正在连接 Printer", shadowOf(dialog).getMessage().toString());
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("连接成功")));
		assertTrue(socket.isConnected());
		assertFalse(adapter.isDiscovering());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void printerRowShowsOnlyForADeliveryMan() {
		HomeFragmentActivity home = meTab(backend, "2");
		assertEquals(View.GONE, settings(home).findViewById(R.id.printer_setting).getVisibility());
		// Changing only the saved role to "1" shows the row without a new login, and logging out
		// hides it again.
		UserPrefs.putString(home, "m_role", "1");
		assertEquals(View.VISIBLE, settings(home).findViewById(R.id.printer_setting).getVisibility());
		UserPrefs.logout(home);
		assertEquals(View.GONE, settings(home).findViewById(R.id.printer_setting).getVisibility());
	}
}
