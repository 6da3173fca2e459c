/*
 * Holds the shared photo selection in static lists and decodes an image file at a reduced size.
 */
package com.renranor.ykl.base.selectphotos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的图片：drr为文件路径，bmp为已解码的图，max为下一个待解码路径的下标
 */
public class Bimp {
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/** 按2的幂缩小，使宽高都不超过1000像素 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		InputStream in = new FileInputStream(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		// Example: a 3000x2000 image gives 3000 at size 1, then 1500 at 2, then 750 and 500 at 4,
		// so inSampleSize ends at 4.
		while (options.outWidth / options.inSampleSize > 1000
				|| options.outHeight / options.inSampleSize > 1000) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = new FileInputStream(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
