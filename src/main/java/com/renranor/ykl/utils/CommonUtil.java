/*
 * Shared helpers for the network state, string tests, storage state, the version name and toasts;
 * the toasts without a Context use the Application instance, so they work only after
 * MyApplication.onCreate.
 */
package com.renranor.ykl.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.renranor.ykl.application.MyApplication;

public class CommonUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Also true for the text "null", which String.valueOf gives for a missing server value. */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0 || "null".equals(s);
	}

	public static boolean isPhoneNumber(String s) {
		// Eleven digits starting with 1; matches needs the whole string to fit, and a null
		// argument throws.
		return s.matches("1\\d{10}");
	}

	public static boolean isEmail(String s) {
		return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for an unknown version.
			return "";
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(String msg) {
		showToast(MyApplication.app, msg);
	}

	public static void showLongToast(String msg) {
		// Same as showShortToast but with the long duration.
		Toast.makeText(MyApplication.app, msg, Toast.LENGTH_LONG).show();
	}
}
