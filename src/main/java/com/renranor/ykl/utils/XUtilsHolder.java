package com.renranor.ykl.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/** The one image loader the whole app shares. */
public class XUtilsHolder {
	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			// Application context, so no Activity is held; later calls ignore their context.
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
