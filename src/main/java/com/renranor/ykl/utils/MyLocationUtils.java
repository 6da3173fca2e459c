package com.renranor.ykl.utils;

/**
 * Its only method does nothing, whenever it is called.
 */
public class MyLocationUtils {

	/** Nothing in the app registers a location listener through this class, so there is none to remove. */
	public static void removeListener() {
	}
}
