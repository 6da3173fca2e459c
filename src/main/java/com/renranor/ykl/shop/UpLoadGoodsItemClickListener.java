/*
 * Decides which grid taps open the photo dialog, hiding the keyboard first. With no images in
 * Bimp.bmp, every cell opens it. Otherwise only the cell one past the last image opens it: with 3
 * images, positions 0 to 2 do nothing and position 3 opens the dialog.
 */
package com.renranor.ykl.shop;

import android.view.View;
import android.widget.AdapterView;

import com.renranor.ykl.base.selectphotos.Bimp;

class UpLoadGoodsItemClickListener implements AdapterView.OnItemClickListener {

    private final UpLoadGoodsActivity activity;

    UpLoadGoodsItemClickListener(UpLoadGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position,
                            long id) {
        if (Bimp.bmp.size() == 0) {
            activity.hideKeyboard();
            activity.showPhotoDialog();
        } else if (position == Bimp.bmp.size()) {
            activity.hideKeyboard();
            activity.showPhotoDialog();
        }
    }
}
