/*
 * Exercises the goods upload screen against a local Backend seeded with a logged-in owner of shop
 * 6 and its two goods types. openUpload reaches UpLoadGoodsActivity from the owner's hub and
 * returns its controller, so tests can play the screen stopping and restarting around the gallery
 * and the camera. fillAll and chooseType fill every field before the submit button is clicked. The
 * tests then read the stored goods row from the backend, and check that an unsaved camera shot is
 * skipped and that a missing field or type blocks the upload. The static Bimp.bmp and Bimp.max are
 * where the tests watch photos arrive.
 */
package com.renranor.ykl.shop;

import static com.renranor.ykl.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renranor.ykl.AppHost;
import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;
import com.renranor.ykl.base.selectphotos.Bimp;
import com.renranor.ykl.base.selectphotos.SelectPhotosActivity;
import com.renranor.ykl.takeaway.ShopInfoActivity;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.userCenter.ManageShopActivity;
import com.renranor.ykl.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(YklTestRunner.class)
public class UpLoadGoodsTest {
	/**
	 * Started fresh before each test and stopped after it.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend();
		// the shop's owner, logged in on this device as the login screen leaves it
		Map<String, Object> owner = row("m_userid", "13800000006", "m_session", "s6", "m_role", "2", "m_shopid", "6");
		backend.table("users").add(owner);
		// The owner row goes to the backend's users table and, with the login state, to UserPrefs,
		// so each test starts logged in as the owner of shop 6.
		UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), owner);
		UserPrefs.saveLoginState(RuntimeEnvironment.getApplication());
		backend.table("shops").add(row("m_shopid", "6", "m_storename", "小象餐厅", "m_cumpusid", "1", "m_userid", "13800000006"));
		backend.table("classifies").add(row("m_classifyid", "31", "m_classifyname", "盖饭", "m_shopid", "6"));
		backend.table("classifies").add(row("m_classifyid", "32", "m_classifyname", "饮料", "m_shopid", "6"));
	}

	@After
	public void tearDown() {
		backend.stop();
	}


	/** The shop owner's hub opens the upload screen; its controller plays the leaving and coming back. */
	private ActivityController<UpLoadGoodsActivity> openUpload() {
		ManageShopActivity manage = Robolectric.buildActivity(ManageShopActivity.class).setup().get();
		manage.findViewById(R.id.item3).performClick();
		// The intent the hub's item3 starts must resolve to a declared activity; the upload screen
		// is then built from that same intent, keeping any extras the hub put in.
		Intent intent = shadowOf(manage).getNextStartedActivity();
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(UpLoadGoodsActivity.class, intent).setup();
	}

	private static void fill(Activity upload, int id, String text) {
		((EditText) upload.findViewById(id)).setText(text);
	}

	private static void fillAll(Activity upload) {
		fill(upload, R.id.title_edt, "宫保鸡丁饭");
		fill(upload, R.id.describtion, "微辣");
		fill(upload, R.id.sellprice_edt, "13.00");
		fill(upload, R.id.marketprice_edt, "16.00");
		fill(upload, R.id.remain_edt, "50");
	}

	/** Picks the type in GoodsTypeActivity and hands its result back. */
	private static void chooseType(UpLoadGoodsActivity upload, int row) throws Exception {
		upload.findViewById(R.id.type_ll).performClick();
		// peek, not get, leaves the intent queued for AppHost.follow; the same intent goes back
		// with the result so the upload screen can match it to its request.
		Intent typeIntent = shadowOf(upload).peekNextStartedActivity();
		GoodsTypeActivity types = (GoodsTypeActivity) AppHost.follow(upload);
		// The wait until the list holds both types of the shop means row 0 and row 1 both exist
		// before the click.
		assertTrue(AppHost.idleUntil(() -> types.adapter.getCount() == 2));
		((ListView) types.findViewById(R.id.listview)).performItemClick(null, row, 0);
		assertTrue(types.isFinishing());
		// The finished type screen's result code and intent are handed to the upload screen by
		// hand through receiveResult.
		shadowOf(upload).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
	}

	@Test
	public void uploadedGoodsWithTypeAndPhotoJoinTheShopGoods() throws Exception {
		ActivityController<UpLoadGoodsActivity> controller = openUpload();
		UpLoadGoodsActivity upload = controller.get();
		fillAll(upload);
		chooseType(upload, 0);
		// Row 0 is the first type seeded in setUp.
		assertEquals("盖饭", ((TextView) upload.findViewById(R.id.type_tv)).getText().toString());

		// a photo from the device's pictures, through the gallery the picker asks for
		((GridView) upload.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.pickPhoto).performClick();
		SelectPhotosActivity select = (SelectPhotosActivity) AppHost.follow(upload);
		// The upload screen is paused and stopped while the picker and gallery are in front, as on
		// a device.
		controller.pause().stop();
		// The gallery's answer is a file uri pointing at this file in the app's cache dir.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		}
		Intent gallery = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Answering the ACTION_GET_CONTENT request with RESULT_OK and the file's uri must finish
		// the picker; the upload screen is restarted after that.
		shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(select.isFinishing());
		controller.restart().resume();
		// Once Bimp holds one bitmap, the grid's first cell must show that very bitmap object.
		assertTrue(AppHost.idleUntil(() -> Bimp.bmp.size() == 1));
		GridView grid = (GridView) upload.findViewById(R.id.noScrollgridview);
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_img);
		assertEquals(Bimp.bmp.get(0), ((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap());

		upload.findViewById(R.id.right_btn).performClick();
		// The screen finishes after a successful upload, which is what the wait detects.
		assertTrue(AppHost.idleUntil(upload::isFinishing));
		assertTrue(ShadowToast.showedToast("上传成功"));
		controller.pause().stop().destroy();

		// A new shop screen for shop 6 must list the uploaded goods. Its first pager page holds a
		// child fragment in content_frame that appears later, hence the wait for it and then for
		// the list.
		Intent shopIntent = new Intent(upload, ShopInfoActivity.class).putExtra("shopid", "6").putExtra("shopname", "小象餐厅");
		ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, shopIntent).setup().get();
		Fragment goods = shop.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		assertTrue(AppHost.idleUntil(() -> goods.getChildFragmentManager().findFragmentById(R.id.content_frame) != null));
		ListView list = (ListView) goods.getChildFragmentManager().findFragmentById(R.id.content_frame).getView()
				.findViewById(R.id.listview);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 1));
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		assertEquals("宫保鸡丁饭", name.getText().toString());
		// m_picturelist of the stored row is a path, and a file must exist there.
		assertTrue(new File((String) backend.row("goods", "m_name", "宫保鸡丁饭").get("m_picturelist")).isFile());
	}

	@Test
	public void aCameraPhotoIsOnePictureOfTheUpload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<UpLoadGoodsActivity> controller = openUpload();
		UpLoadGoodsActivity upload = controller.get();
		fillAll(upload);
		chooseType(upload, 0);
		((GridView) upload.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
		Intent camera = shadowOf(upload).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		controller.pause().stop();
		// The test plays the camera by writing to the path in the capture intent's output extra.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath())) {
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		}
		// Coming back, Android restarts the screen and then hands it the result: each starts a loader.
		// On a phone the restart's loader may run only after the result added the photo; handing
		// the result first gives the test that overlap.
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
		controller.restart().resume();
		// After max reaches 1, 300 ms of real time and one more idle give the other loader time to
		// finish before the submit, so the picture count below is final.
		assertTrue(AppHost.idleUntil(() -> Bimp.max == 1));
		Thread.sleep(300);
		AppHost.idleUntil(() -> true);
		upload.findViewById(R.id.right_btn).performClick();
		assertTrue(AppHost.idleUntil(upload::isFinishing));
		// m_picturedetail holds a list; exactly one entry means the overlapping loaders did not
		// add the photo twice.
		assertEquals(1, ((List<?>) backend.row("goods", "m_name", "宫保鸡丁饭").get("m_picturedetail")).size());
		controller.pause().stop().destroy();
	}

	@Test
	public void goodsJoinTheShopOfTheMerchantWhoLoggedIn() throws Exception {
		// A second merchant with shop 8 and its own types is added. Goods landing in shop 8 then
		// show that logging in through LoginActivity replaced the owner saved in setUp.
		backend.table("users").add(row("m_userid", "13800000008", "m_password", "888888", "m_role", "2"));
		backend.table("shops").add(row("m_shopid", "8", "m_storename", "面馆", "m_cumpusid", "1", "m_userid", "13800000008"));
		backend.table("classifies").add(row("m_classifyid", "81", "m_classifyname", "拉面", "m_shopid", "8"));
		backend.table("classifies").add(row("m_classifyid", "82", "m_classifyname", "小菜", "m_shopid", "8"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.phoneNum_edt, "13800000008");
		fill(login, R.id.password_edt, "888888");
		login.findViewById(R.id.login).performClick();
		assertTrue(AppHost.idleUntil(login::isFinishing));

		UpLoadGoodsActivity upload = openUpload().get();
		fillAll(upload);
		chooseType(upload, 0);
		upload.findViewById(R.id.right_btn).performClick();
		assertTrue(AppHost.idleUntil(upload::isFinishing));
		Map<String, Object> goods = backend.row("goods", "m_name", "宫保鸡丁饭");
		// Joining both values gives one failure message showing shop and type; row 0 is the first
		// type of shop 8.
		assertEquals("8 拉面", goods.get("m_shopid") + " " + goods.get("m_classifyname"));
	}

	@Test
	public void aCameraShotThatWasNotSavedIsPassedOverAndTheNextOneLoads() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<UpLoadGoodsActivity> controller = openUpload();
		UpLoadGoodsActivity upload = controller.get();
		// Two shots: the first leaves no file at its output path, the second writes one.
		for (boolean saved : new boolean[] {false, true}) {
			((GridView) upload.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
			Intent camera = shadowOf(upload).getNextStartedActivity();
			controller.pause().stop();
			if (saved) {
				try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath())) {
					out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
				}
			}
			// the camera answers OK; the first time it saved no picture at the path it was given
			shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
			controller.restart().resume();
			Thread.sleep(10); // the next shot is named by another millisecond
		}
		// max reaching 2 while bmp holds one bitmap shows the unsaved shot was passed over and the
		// saved one loaded.
		assertTrue(AppHost.idleUntil(() -> Bimp.max == 2));
		assertEquals(1, Bimp.bmp.size());
		controller.pause().stop().destroy();
	}

	@Test
	public void uploadWithAnEmptyFieldOrNoTypeIsRefused() throws Exception {
		UpLoadGoodsActivity upload = openUpload().get();
		fillAll(upload);
		// No type is chosen yet, so this first submit is refused with the fill-in toast.
		upload.findViewById(R.id.right_btn).performClick();
		assertTrue(ShadowToast.showedToast("请先将信息填写完整"));

		chooseType(upload, 1);
		fill(upload, R.id.remain_edt, "");
		// reset clears the toasts so far, so the next check sees only the second refusal.
		ShadowToast.reset();
		upload.findViewById(R.id.right_btn).performClick();
		assertTrue(ShadowToast.showedToast("请先将信息填写完整"));
		// 200 ms of real time and an idle give any request that had started a chance to reach the
		// backend before the goods table is checked empty.
		Thread.sleep(200);
		AppHost.idleUntil(() -> true);
		assertTrue(backend.table("goods").isEmpty());
		assertTrue(!upload.isFinishing());
	}
}
