package com.renranor.ykl.mall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Image callback for the words-and-pictures list; scales each image to screen width and then
 * notifies the activity's handler.
 */
class WordsAndPicImageCallback extends com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<View> {
    final GoodsDetailActivity.MyWordsAndPicListAdapter adapter;

    WordsAndPicImageCallback(GoodsDetailActivity.MyWordsAndPicListAdapter wordsAndPicListAdapter) {
        adapter = wordsAndPicListAdapter;
    }

    public void onImageLoaded(ImageView imageView, String url, Bitmap bitmap,
            com.lidroid.xutils.bitmap.BitmapDisplayConfig displayConfig,
            BitmapLoadFrom form) {
        super.onLoadCompleted(imageView, url, bitmap, displayConfig, form);
        int width = adapter.activity.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        // 按屏幕宽度等比缩放图片高度
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = (int) (1.0 * width / bitmap.getWidth() * bitmap
                .getHeight());

        // The 100 ms delayed 1007 only logs in the handler; it does not advance picIndex.
        adapter.activity.handler.sendEmptyMessageDelayed(1007,
                100);
    }

    @Override
    public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, com.lidroid.xutils.bitmap.BitmapDisplayConfig arg3,
            BitmapLoadFrom arg4) {
        onImageLoaded((ImageView) arg0, arg1, arg2, arg3, arg4);
    }

}
