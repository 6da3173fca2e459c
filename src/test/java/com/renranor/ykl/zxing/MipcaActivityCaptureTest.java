/*
 * Logs in with role 1, opens home and taps its left title button, which should open the scanner
 * screen. The surface callbacks are fired by hand on the fake holder so the camera preview starts.
 * Frames are then pushed through the shadow camera: first a flat grey frame, after which the hint
 * text is captured, then a frame carrying a QR code, whose text must appear.
 */
package com.renranor.ykl.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renranor.ykl.AppHost;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.mainfragment.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

public class MipcaActivityCaptureTest extends HomeTestBase {

	@Test
	public void theScanButtonReadsAQrCodeFromTheCameraPreview() throws Exception {
		logIn("1");
		HomeFragmentActivity home = openHome();
		View scan = home.findViewById(R.id.left_btn);
		assertEquals(View.VISIBLE, scan.getVisibility());
		scan.performClick();
		MipcaActivityCapture capture = (MipcaActivityCapture) AppHost.follow(home);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(shadowOf(capture.camera).isPreviewing());

		Camera.Size size = capture.camera.getParameters().getPreviewSize();
		// This is a YUV 4:2:0 frame, with width times height luma bytes and then half as many
		// chroma bytes; a 640 by 480 preview gives 307200 plus 153600, or 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Filling every byte with 128 gives a flat mid-grey picture.
		Arrays.fill(frame, (byte) 128);
		shadowOf(capture.camera).invokePreviewCallback(frame);
		String hint = text(capture, R.id.result);
		BitMatrix code = new QRCodeWriter().encode("YKL-20150601-0001", BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is overwritten, with 0 for set modules and 255 for the rest;
				// the chroma bytes stay at 128.
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(capture.camera).invokePreviewCallback(frame);
		// The hint read after the grey frame is checked only now, so that frame must not have
		// changed the result text.
		assertEquals("将二维码放入取景框内，即可自动扫描", hint);
		assertEquals("YKL-20150601-0001", text(capture, R.id.result));
	}
}
