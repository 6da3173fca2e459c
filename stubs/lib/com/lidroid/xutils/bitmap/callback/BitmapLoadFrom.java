// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (not served): where BitmapUtils got the picture.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /**
     * Unlike xUtils, has no DISK_CACHE.
     */
    MEMORY_CACHE, URI
}
