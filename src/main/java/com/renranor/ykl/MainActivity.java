/*
 * Splash screen. onCreate reads the install flag from shared preferences and waits 3000 ms. It
 * then runs SplashStartRunnable, after a first-welcome toast, when the flag is not "InStallEd", or
 * SplashCheckRunnable when it is. The skip view sets skipped and opens HomeFragmentActivity at
 * once, and a double Back press within two seconds also sets skipped and finishes. isForeground is
 * true only between onResume and onPause.
 */
package com.renranor.ykl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_main)
public class MainActivity extends Activity {
	@ViewInject(R.id.start_img)
	private ImageView startImage;
 	@ViewInject(R.id.skip_tv)
	private View skipView;

	/**
	 * The file name is shared with IntroductoryActivity.saveInstallFlag.
	 */
	public static final String SETTING_INFOS_SJ = "SETTING_Infos_SJ";
	public static final String IS_NEWINSTALL_SJ = "is_newinstall_SJ";
	String installState = "";
 	boolean skipped ;
	private long lastBackPressTime = 0l;
	public static boolean isForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Log.i("MainActivity", "onCreate");
		initState();
	}

	@OnClick(R.id.skip_tv)
	private void skipOnClick(View view){
		skipped = true;
		enterHome();
	}

	private void initState() {
		skipped = false;
		installState = readInstallFlag();
		navigateAfterDelay();
		Log.i("MainActivity","init");
	}

 	private void navigateAfterDelay(){
		// On a first launch the flag reads "", so this branch runs.
		if (!"InStallEd".equals(installState)) {
				Toast.makeText(this, getString(R.string.firstwelcome), Toast.LENGTH_LONG).show();
			// A Handler created here on the main thread runs the runnable on the main thread's
			// looper.
			new Handler().postDelayed(new SplashStartRunnable(this), 3000);
		} else {
			new Handler().postDelayed(new SplashCheckRunnable(this), 3000);
		}
	}


	final void enterHome(){
		startActivity(new Intent(this, HomeFragmentActivity.class));
		finish();
	}

	/**
	 * Read shared preferences which are stored local.
	 */
	public String readInstallFlag() {
		SharedPreferences sp = getSharedPreferences(SETTING_INFOS_SJ, MODE_PRIVATE);
		// Returns "" when the flag was never written.
		return sp.getString(IS_NEWINSTALL_SJ, "");
	}

	/**
	 * Store data to shared preferences.
	 */
	public void writeInstallFlag() {
		// Writes the same value as IntroductoryActivity.saveInstallFlag, so either one marks the
		// app installed.
		SharedPreferences.Editor editor = getSharedPreferences(SETTING_INFOS_SJ, MODE_PRIVATE).edit();
		editor.putString(IS_NEWINSTALL_SJ,
				"InStallEd");
		editor.commit();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
		}
		return false;
   	}

	/**
	 * 当点击返回键两次以上，程序退出
	 */
	public void exitApp() {
		// The first press always shows the toast because lastBackPressTime starts at 0; a second
		// press within 2000 ms exits.
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			Toast.makeText(this, "第二次",Toast.LENGTH_SHORT).show();
			// Keeps the pending splash runnable from opening a page after the exit.
			skipped = true;
			finish();
		}
	}
 	@Override
	protected void onResume() {
		// Static, so other code can read it without a reference to this activity.
		isForeground = true;
		super.onResume();
	}

 	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
