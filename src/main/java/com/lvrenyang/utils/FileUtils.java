/*
 * Appends debug text to a file; sdcard_dump_txt is a dump.txt path in the external storage root.
 */
package com.lvrenyang.utils;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
	public static String sdcard_dump_txt = Environment.getExternalStorageDirectory() + "/dump.txt";

	/**
	 * 调试信息追加到文件末尾
	 */
	public static void DebugAddToFile(String text, String file) {
		try {
			// The true flag opens in append mode, so each call adds to the end; an IOException is
			// only printed.
			FileWriter writer = new FileWriter(file, true);
			writer.write(text);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
