/*
 * Saves bitmaps as JPEG files in the photo directory and empties that directory.
 */
package com.renranor.ykl.base.selectphotos;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照和压缩图片存放的目录
 */
public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/ykl/photos/";

	/** 以JPEG存为SDPATH下的name.JPEG */
	public static void saveBitmap(Bitmap bm, String name) {
		try {
			// mkdirs does nothing when the directory already exists; an IOException on write is
			// only printed.
			new File(SDPATH).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(SDPATH, name + ".JPEG"));
			// Quality is 90 out of 100.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 删除SDPATH下的文件 */
	public static void deleteDir() {
		File[] files = new File(SDPATH).listFiles();
		// listFiles gives null when the directory is missing; only plain files directly inside are
		// removed, since a non-empty subdirectory cannot be deleted.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
