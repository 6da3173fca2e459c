/*
 * Runs a QR scan screen. Creating the preview surface opens the camera and starts a preview that
 * feeds each frame to onPreviewFrame, which runs zxing over it and writes any decoded text into
 * the result view. After the first success the preview callback is cleared, so decoding stops
 * while the preview stays on screen. Destroying the surface releases the camera. On API 23 and up
 * without camera permission the screen asks for it, and a grant recreates the activity so that the
 * surface callbacks run again.
 */
package com.renranor.ykl.zxing;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;

/**
 * The QR-scan screen: shows the camera's preview, decodes each preview frame with zxing until one
 * holds a QR code, and shows the text it read. No result is returned (the caller reads none).
 */
@ContentView(R.layout.activity_capture)
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String CAMERA = "android.permission.CAMERA";

	@ViewInject(R.id.preview_view)
	private SurfaceView previewView;
	@ViewInject(R.id.result)
	private TextView resultText;
	Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		previewView.getHolder().addCallback(this);
		// Below API 23 the permission comes with the install, so only newer systems are checked at
		// run time.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {CAMERA}, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// recreate runs onCreate again with a new surface, so surfaceCreated retries the
			// camera now that it is allowed. A denial leaves the screen as it is.
			recreate();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception noCamera) {
			resultText.setText("未找到相机，无法扫描");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is removed before the preview stops, so no frame arrives after the
			// camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** A frame in the camera's default format, NV21: its first width × height bytes are the luminance. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The luminance source is cropped to the whole frame, from (0, 0) at full width and
		// height, so zxing reads only the first width × height bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			resultText.setText(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText());
			// Dropping the callback keeps the first code read on screen; later frames no longer
			// reach this method.
			camera.setPreviewCallback(null);
		} catch (ReaderException noCodeYet) {
			// the next frame is tried
		}
	}

	@OnClick(R.id.back)
	private void backOnClick(View view) {
		finish();
	}
}
