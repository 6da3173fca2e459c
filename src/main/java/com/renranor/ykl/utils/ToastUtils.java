/*
 * Forwards to CommonUtil's toasts; showMessage uses the Application context, so it needs no
 * Context.
 */
package com.renranor.ykl.utils;

import android.content.Context;

public class ToastUtils {

	public static void showToast(Context context, String msg) {
		CommonUtil.showToast(context, msg);
	}

	public static void showMessage(String msg) {
		CommonUtil.showShortToast(msg);
	}
}
