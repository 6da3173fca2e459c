/*
 * Exercises the user's addresses through the app's screens: home's fourth tab, the profile, then
 * ManageAddressActivity. The backend holds one user, campus c1 with sub-areas 东区 and 西区, and the
 * default address a1 in 西区. Each test follows one screen into the next with AppHost.follow and
 * hands results back with returnResult. It waits with AppHost.idleUntil for list counts, spinner
 * positions or finishing screens, then checks toasts and backend rows.
 */
package com.renranor.ykl.mall;

import static com.renranor.ykl.AppHost.row;
import static com.renranor.ykl.mall.CheckoutTest.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.FragmentIndicator;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import backend.Backend;

/** The user's addresses, from the user centre's profile: list, add, make default, edit, delete. */
@RunWith(YklTestRunner.class)
public class AddressTest {
	Backend backend;
	/**
	 * The seeded address map itself. The tests read it to see the backend's changes to a1, so they
	 * expect the backend to update this very map.
	 */
	Map<String, Object> home;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		AppHost.bindHomeService();
		Map<String, Object> user = row("m_userid", USER, "m_session", "s1", "m_name", "小明");
		backend.table("users").add(user);
		Map<String, Object> campus = row("m_schoolid", "c1", "m_schoolname", "一校");
		// Sub-area positions: 0 is 东区 and 1 is 西区.
		campus.put("m_subareas", Arrays.asList("东区", "西区"));
		backend.table("campuses").add(campus);
		home = row("m_id", "a1", "m_userid", USER, "m_name", "小明", "m_telphone", USER,
				"m_campusname", "一校", "m_subarea", "西区", "m_building", "3号楼", "m_flag", "1");
		backend.table("addresses").add(home);
		CheckoutTest.logIn(user);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Home → user centre tab → profile → addresses, once listed. */
	ManageAddressActivity addresses() throws Exception {
		HomeFragmentActivity start = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		((FragmentIndicator) start.findViewById(R.id.indicator)).getChildAt(3).performClick();
		start.findViewById(R.id.myinfromation).performClick();
		Activity profile = AppHost.follow(start);
		profile.findViewById(R.id.edit_address).performClick();
		ManageAddressActivity addresses = (ManageAddressActivity) AppHost.follow(profile);
		// One row means a1 has been listed.
		assertTrue(AppHost.idleUntil(() -> addresses.adapter.getCount() == 1));
		return addresses;
	}

	static void returnResult(Activity from, Activity to) {
		// Hands the finished screen's request intent, result code and data to the earlier screen,
		// which would not get them otherwise.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void anAddedAddressCanBeMadeTheDefault() throws Exception {
		ManageAddressActivity addresses = addresses();
		addresses.findViewById(R.id.right_btn).performClick();
		AddAddressActivity add = (AddAddressActivity) AppHost.follow(addresses);
		// The two sub-area names must be loaded before the form is submitted.
		assertTrue(AppHost.idleUntil(() -> add.subSchoolNames.size() == 2));
		type(add, R.id.name_edt, "小红");
		type(add, R.id.phone_edt, "13900000000");
		type(add, R.id.detailedaddress, "5号楼");
		add.findViewById(R.id.titlebar_right).performClick();
		assertTrue(AppHost.idleUntil(add::isFinishing));
		assertTrue(ShadowToast.showedToast("地址添加成功"));
		// The new address comes after a1. No sub-area was picked, so it gets 东区 at position 0, and
		// its flag is "0".
		Map<String, Object> added = backend.table("addresses").get(1);
		assertEquals(Arrays.asList("小红", "13900000000", "一校", "东区", "5号楼", "0"), Arrays.asList(added.get("m_name"),
				added.get("m_telphone"), added.get("m_campusname"), added.get("m_subarea"), added.get("m_building"), added.get("m_flag")));

		returnResult(add, addresses);
		assertTrue(AppHost.idleUntil(() -> addresses.adapter.getCount() == 2));
		// Confirming set-default on row 1 must set that row's flag to "1" and a1's to "0", leaving
		// one default.
		addresses.adapter.getView(1, null, addresses.addressListView).findViewById(R.id.setdefault).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(AppHost.idleUntil(() -> "1".equals(((Map<?, ?>) addresses.adapter.list.get(1)).get("m_flag"))));
		assertEquals("0", home.get("m_flag"));
	}

	@Test
	public void anEditedAddressKeepsItsSubAreaAndCanBeDeleted() throws Exception {
		ManageAddressActivity addresses = addresses();
		// A null view at position 0 opens a1 for editing.
		addresses.addressListView.performItemClick(null, 0, 0);
		ChangeAddressActivity change = (ChangeAddressActivity) AppHost.follow(addresses);
		// Position 1 is 西区, the address's stored sub-area.
		assertTrue(AppHost.idleUntil(() -> change.subSchoolSpinner.getSelectedItemPosition() == 1));
		type(change, R.id.name_edt, "小明同学");
		change.findViewById(R.id.titlebar_right).performClick();
		assertTrue(AppHost.idleUntil(change::isFinishing));
		assertTrue(ShadowToast.showedToast("修改成功"));
		assertEquals("小明同学", home.get("m_name"));
		// Saving a new name must keep the sub-area the spinner started on.
		assertEquals("西区", home.get("m_subarea"));

		returnResult(change, addresses);
		addresses.addressListView.performItemClick(null, 0, 0);
		ChangeAddressActivity again = (ChangeAddressActivity) AppHost.follow(addresses);
		// Delete finishes the screen with no confirm dialog in between.
		again.findViewById(R.id.delete).performClick();
		assertTrue(AppHost.idleUntil(again::isFinishing));
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertNull(backend.row("addresses", "m_id", "a1"));
	}

	@Test
	public void anAddressWithAnEmptyFieldOrABadPhoneIsRefused() throws Exception {
		ManageAddressActivity addresses = addresses();
		addresses.findViewById(R.id.right_btn).performClick();
		AddAddressActivity add = (AddAddressActivity) AppHost.follow(addresses);
		assertTrue(AppHost.idleUntil(() -> add.subSchoolNames.size() == 2));
		// With every field empty, the contact-name toast comes first.
		add.findViewById(R.id.titlebar_right).performClick();
		assertTrue(ShadowToast.showedToast("请填写联系人"));
		type(add, R.id.name_edt, "小红");
		// A seven-digit phone is refused before the location check.
		type(add, R.id.phone_edt, "1390000");
		add.findViewById(R.id.titlebar_right).performClick();
		assertTrue(ShadowToast.showedToast("请输入有效手机号码！"));
		type(add, R.id.phone_edt, "13900000000");
		add.findViewById(R.id.titlebar_right).performClick();
		assertTrue(ShadowToast.showedToast("请填写所在位置"));
		// None of the three submits reached the backend.
		assertEquals(1, backend.table("addresses").size());
	}
}
