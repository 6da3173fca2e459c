/*
 * Holds the goods detail activity so that banner item clicks, reported by position, can reach it.
 */
package com.renranor.ykl.takeaway;

import com.renranor.ykl.widget.BannerView;

class BannerPageListener implements BannerView.OnBannerItemClickListener {
    final ShopGoodsDetailActivity activity;

    BannerPageListener(ShopGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {

    }
}
