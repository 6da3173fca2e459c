// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig (not served): the callers only pass it on, so it holds nothing.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
