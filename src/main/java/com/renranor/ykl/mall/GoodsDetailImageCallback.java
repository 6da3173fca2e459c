/*
 * Resizes each goods-detail picture to the screen width once it loads, then asks the activity's
 * handler for the next picture. onLoadCompleted forwards to onImageLoaded, which sets the height
 * and posts 1008 after raising picIndex.
 */
package com.renranor.ykl.mall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class GoodsDetailImageCallback extends DefaultBitmapLoadCallBack<View> {
    final GoodsDetailActivity activity;

    GoodsDetailImageCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onImageLoaded(ImageView imageView, String url, Bitmap bitmap,
            BitmapDisplayConfig displayConfig,
            BitmapLoadFrom from) {
        // Calls super.onLoadCompleted rather than this class's override, which would call back
        // into onImageLoaded.
        super.onLoadCompleted(imageView, url, bitmap, displayConfig, from);
        // For a 1080-pixel-wide screen and a 540×300 bitmap, the height becomes 1080 / 540 × 300 =
        // 600.
        int width = activity.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        // 按屏幕宽度等比缩放图片高度
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = (int) (1.0 * width / bitmap.getWidth() * bitmap
                .getHeight());
        activity.picIndex++;
        activity.handler.sendEmptyMessage(1008);

    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from) {
        onImageLoaded((ImageView) container, uri, bitmap, config, from);
    }

}
