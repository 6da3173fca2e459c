package com.renranor.ykl.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

	/** Shrinks a picture for upload to at most 320 px on its longer side (the crop size the callers ask for). */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		// 640×480 gives scale 0.5, so 320×240; pictures within 320 come back as the same object.
		float scale = 320f / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
