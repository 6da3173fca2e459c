package com.renranor.ykl.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;

/**
 * The QR-scan screen. The camera and its decoder are a device this host lacks, so the screen
 * only says so; no result is returned (the caller reads none).
 */
@ContentView(R.layout.activity_capture)
public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.back)
	private void backOnClick(View view) {
		finish();
	}
}
