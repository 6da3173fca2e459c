/*
 * Receives clicks on banner items of the goods detail screen along with the item position; a click
 * changes nothing.
 */
package com.renranor.ykl.mall;

import com.renranor.ykl.widget.BannerView;

class GoodsDetailBannerListener implements
        BannerView.OnBannerItemClickListener {
    final GoodsDetailActivity activity;

    GoodsDetailBannerListener(GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onItemClick(int position) {
        
    }

}
