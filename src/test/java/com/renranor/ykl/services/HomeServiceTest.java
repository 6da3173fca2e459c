/*
 * Checks that a login of the same user elsewhere ends the session on this device. After the home
 * screen has run a while logged in, a USER-LOGIN sent straight to the backend must bring a
 * non-cancelable dialog and clear the login state. Clicking that dialog's OK button must then
 * start LoginActivity. logIn, openHome, elapse, waitFor, backend and USER are inherited from
 * HomeTestBase.
 */
package com.renranor.ykl.services;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.mainfragment.HomeTestBase;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class HomeServiceTest extends HomeTestBase {

	@Test
	public void anotherLoginOfTheUserElsewhereLogsThisOneOut() throws Exception {
		logIn("2");
		openHome();
		// Three rounds of one simulated second plus 200 ms of real time let the home screen run
		// with the session before the second login.
		for (int i = 0; i < 3; i++) {
			elapse(1000);
			Thread.sleep(200);
		}
		assertTrue(UserPrefs.isLoggedIn(null));

		Map<String, Object> login = row("JUDGEMETHOD", "USER-LOGIN", "m_name", USER, "m_password", "123456");
		assertEquals("0000", backend.invokeService(login).get("ERRORCODE"));
		// The dialog is waited for until it exists and has its tv_info view, since it appears only
		// after the backend's login.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_info) != null);
		Dialog kickOut = ShadowDialog.getLatestDialog();
		assertEquals("您的账号在其他设备登录，请重新登录！", ((TextView) kickOut.findViewById(R.id.tv_info)).getText());
		assertFalse(UserPrefs.isLoggedIn(null));
		assertFalse(shadowOf(kickOut).isCancelable());
		// next() takes started intents in order: the first is HomeFragmentActivity, and
		// LoginActivity comes only after OK is clicked.
		assertEquals(HomeFragmentActivity.class.getName(), resolve(next()));

		kickOut.findViewById(R.id.btn_ok).performClick();
		assertEquals(LoginActivity.class.getName(), resolve(next()));
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String resolve(Intent intent) {
		// Turns an intent into the class name the package manager resolves it to, so intents are
		// compared by target activity.
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}
}
