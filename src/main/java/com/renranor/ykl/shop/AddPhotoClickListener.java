/*
 * Tap handler for an add-photo view in GoodsChangeActivity's grid; a click only shows a short
 * toast.
 */
package com.renranor.ykl.shop;

import android.view.View;

import com.renranor.ykl.utils.CommonUtil;

class AddPhotoClickListener
    implements View.OnClickListener
{

    AddPhotoClickListener(GoodsChangeActivity.MyGridAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View view)
    {
        CommonUtil.showShortToast("添加图片");
    }

    final GoodsChangeActivity.MyGridAdapter adapter;
}
