/*
 * Checks the open-a-shop form: a submit without a licence picture is refused; then a picture is
 * picked and cropped, and the filled form is submitted, creating a shop row in the backend for the
 * logged-in user.
 */
package com.renranor.ykl.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

@RunWith(YklTestRunner.class)
public class OpenShopTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void applicationWithLicencePhotoIsSubmitted() throws Exception {
		Map<String, Object> user = new HashMap<>();
		user.put("m_userid", "13800000000");
		user.put("m_session", "s1");
		backend.table("users").add(user);
		UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), user);
		UserPrefs.saveLoginState(RuntimeEnvironment.getApplication());
		OpenShopActivity open = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
		int[] fields = {R.id.name, R.id.phone, R.id.shopname, R.id.shop_describtion, R.id.shop_address};
		String[] values = {"王小明", "13900000000", "小明水果", "新鲜水果", "三食堂旁"};
		for (int i = 0; i < fields.length; i++) {
			((EditText) open.findViewById(fields[i])).setText(values[i]);
		}
		open.findViewById(R.id.upload_btn).performClick();
		// All five text fields are filled, yet the submit is refused while no licence picture is
		// set.
		assertTrue(ShadowToast.showedToast("请上传营业执照"));

		// the licence: picked from the device's pictures, then cropped
		open.findViewById(R.id.shoppic).performClick();
		// The picture choice dialog offers picking from the device's pictures.
		ShadowDialog.getLatestDialog().findViewById(R.id.pickPhoto).performClick();
		Intent pick = shadowOf(open).getNextStartedActivity();
		File licence = new File(open.getCacheDir(), "licence.png");
		// An empty file is enough, since the crop request only carries its URI.
		assertTrue(licence.createNewFile());
		shadowOf(open).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
		Intent crop = shadowOf(open).getNextStartedActivity();
		assertEquals(Uri.fromFile(licence), crop.getData());
		// The crop result returns the bitmap in the "data" extra, which becomes the licence
		// picture.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
		shadowOf(open).receiveResult(crop, Activity.RESULT_OK, cropped);

		open.findViewById(R.id.upload_btn).performClick();
		assertTrue(AppHost.idleUntil(open::isFinishing));
		assertTrue(ShadowToast.showedToast("提交成功"));
		// The new shop row starts in state 0 and belongs to the logged-in user 13800000000, not to
		// the phone typed into the form.
		Map<String, Object> shop = backend.row("shops", "m_storename", "小明水果");
		assertEquals("0", shop.get("m_state"));
		assertEquals("13800000000", shop.get("m_userid"));
	}
}
