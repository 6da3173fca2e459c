/*
 * Resizes each picture in the words-and-pictures list to the screen width once it loads. After 100
 * milliseconds it then posts message 1007 to the activity's handler, which only logs it.
 */
package com.renranor.ykl.mall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class WordsAndPicImageCallback extends DefaultBitmapLoadCallBack<View> {
    final GoodsDetailActivity.MyWordsAndPicListAdapter adapter;

    WordsAndPicImageCallback(GoodsDetailActivity.MyWordsAndPicListAdapter wordsAndPicListAdapter) {
        adapter = wordsAndPicListAdapter;
    }

    public void onImageLoaded(ImageView imageView, String url, Bitmap bitmap,
            BitmapDisplayConfig displayConfig,
            BitmapLoadFrom from) {
        // Uses super.onLoadCompleted so the default xUtils display runs without re-entering this
        // class's override.
        super.onLoadCompleted(imageView, url, bitmap, displayConfig, from);
        int width = adapter.activity.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        // 按屏幕宽度等比缩放图片高度
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = (int) (1.0 * width / bitmap.getWidth() * bitmap
                .getHeight());

        adapter.activity.handler.sendEmptyMessageDelayed(1007,
                100);
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from) {
        onImageLoaded((ImageView) container, uri, bitmap, config, from);
    }

}
