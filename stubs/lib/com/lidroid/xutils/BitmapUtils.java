// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (not served): loads a picture from an http(s) URL (worker thread) or a file path, keeps it in memory, and shows it on the view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The Android LruCache counts entries here, because sizeOf is not overridden, so it keeps the
     * last 60 pictures whatever their size. xUtils sizes its memory cache in bytes and also keeps
     * a disk cache. This stub has no disk cache, so every miss is loaded again.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(60);
    /** The last URL asked for each view, so a recycled list row shows only its latest picture. */
    private final Map<View, String> wanted = new WeakHashMap<>();
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    private final Object pauseLock = new Object();
    private boolean paused;

    public BitmapUtils(Context context) {
    }

    public void display(View container, String uri) {
        display(container, uri, new DefaultBitmapLoadCallBack<>());
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        wanted.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Bitmap cached = cache.get(uri);
        if (cached != null) {
            callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        WORKERS.execute(() -> {
            Bitmap bitmap = load(uri);
            // A failed load is dropped here with no callback, where xUtils calls the callback's
            // onLoadFailed.
            if (bitmap == null) {
                return;
            }
            cache.put(uri, bitmap);
            main.post(() -> {
                if (uri.equals(wanted.get(container))) {
                    callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                }
            });
        });
    }

    private Bitmap load(String uri) {
        try {
            synchronized (pauseLock) {
                while (paused) {
                    pauseLock.wait();
                }
            }
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                return BitmapFactory.decodeFile(uri);
            }
            URLConnection connection = new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void clearCache(String uri) {
        if (uri != null) {
            cache.remove(uri);
        }
    }

    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }
}
