/*
 * Applies shopping-cart server replies to ShoppingCartFragment; each Message carries a code in
 * what and the reply map in obj. Code 1 toasts an error, 1006 shows an empty cart, 1001 rebuilds
 * the cart lists and local total, 1003 and 1005 reload the cart and its count after a delete or
 * quantity change, and 1007 shows the server's cart price. Apart from 1001's first call, a null
 * obj makes a branch do nothing, and other codes are ignored.
 */
package com.renranor.ykl.mainfragment;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ShoppingCartHandler extends Handler {
    final ShoppingCartFragment shoppingCartFragment;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so handleMessage
     * runs on that thread.
     */
    ShoppingCartHandler(ShoppingCartFragment shoppingCartFragment) {
        this.shoppingCartFragment = shoppingCartFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        switch (msg.what) {
            // Code 1 ends refresh and loading, then toasts the server's ERRORDESTRIPTION text
            // through the application context.
            case 1:
                if (map != null) {
                    this.shoppingCartFragment.showContent();
                    this.shoppingCartFragment.listView.onRefreshComplete();
                    this.shoppingCartFragment.loadingDialog.dismiss();
                    String content = (String) map.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, content);
                    return;
                }
                return;
            case 1001:
                // This view switch runs before the null check, so it happens even for a null map.
                this.shoppingCartFragment.showOriginalView();
                if (map != null) {
                    this.shoppingCartFragment.cartGoods = (List) map.get("SHOPPINGCARTINFO");
                    // Fresh lists replace the old ones on each load; index i in goodsIds, cartIds,
                    // goodsFlags, goodsCounts and prices always describes cartGoods item i.
                    this.shoppingCartFragment.goodsIds = new ArrayList();
                    this.shoppingCartFragment.cartIds = new ArrayList();
                    this.shoppingCartFragment.goodsFlags = new ArrayList();
                    this.shoppingCartFragment.goodsCounts = new ArrayList();
                    this.shoppingCartFragment.prices = new ArrayList();
                    for (int i = 0; i < this.shoppingCartFragment.cartGoods.size(); i++) {
                        this.shoppingCartFragment.goodsIds.add((String) ((Map) this.shoppingCartFragment.cartGoods.get(i)).get("m_goodsid"));
                        this.shoppingCartFragment.cartIds.add((String) ((Map) this.shoppingCartFragment.cartGoods.get(i)).get("m_cartid"));
                        this.shoppingCartFragment.goodsFlags.add((String) ((Map) this.shoppingCartFragment.cartGoods.get(i)).get("m_bflag"));
                        this.shoppingCartFragment.goodsCounts.add((String) ((Map) this.shoppingCartFragment.cartGoods.get(i)).get("m_goodsnum"));
                        this.shoppingCartFragment.prices.add((String) ((Map) this.shoppingCartFragment.cartGoods.get(i)).get("m_price"));
                    }
                    System.out.println(this.shoppingCartFragment.goodsFlags.toString());
                    // Reset first so a reload doesn't add onto the previous total.
                    this.shoppingCartFragment.totalAmount = 0.0d;
                    // Sum quantity times price of the items flagged "1"
                    for (int i = 0; i < this.shoppingCartFragment.goodsIds.size(); i++) {
                        if (((String) this.shoppingCartFragment.goodsFlags.get(i)).equals("1")) {
                            // Counts and prices are decimal strings, e.g. flags "1","0", counts
                            // "2","3" and prices "4.5","10" give 2 × 4.5 = 9.0, skipping the
                            // second item.
                            this.shoppingCartFragment.totalAmount += Double.valueOf((String) this.shoppingCartFragment.goodsCounts.get(i)).doubleValue() * Double.valueOf((String) this.shoppingCartFragment.prices.get(i)).doubleValue();
                        }
                    }
                    // The float cast shortens the text, e.g. a sum of 0.30000000000000004 becomes
                    // "0.3".
                    this.shoppingCartFragment.discountPrice = String.valueOf((float) this.shoppingCartFragment.totalAmount);
                    // The adapter shares the cartGoods list itself before redrawing.
                    this.shoppingCartFragment.adapter.list = this.shoppingCartFragment.cartGoods;
                    this.shoppingCartFragment.adapter.notifyDataSetChanged();
                    this.shoppingCartFragment.listView.onRefreshComplete();
                    // A loaded cart enables the settle button and turns it orange; 1006 reverses
                    // both.
                    this.shoppingCartFragment.settleButton.setClickable(true);
                    this.shoppingCartFragment.settleButton.setBackgroundColor(this.shoppingCartFragment.getResources().getColor(R.color.orange));
                    return;
                }
                return;
            case 1003:
                if (map != null) {
                    CommonUtil.showToast(this.shoppingCartFragment.getActivity(), "成功从购物车移除");
                    // cartIds stays in step with the rows still shown until the reload's 1001
                    // rebuilds both.
                    this.shoppingCartFragment.loadingDialog.dismiss();
                    // Two requests go out through the same requestListener, one with the stored
                    // cart parameters and one with the count parameters, so the list and total
                    // follow the change.
                    this.shoppingCartFragment.serverDao.ServerRequestCallback(this.shoppingCartFragment.cartParams, this.shoppingCartFragment.requestListener);
                    this.shoppingCartFragment.serverDao.ServerRequestCallback(this.shoppingCartFragment.cartNumParams, this.shoppingCartFragment.requestListener);
                    return;
                }
                return;
            case 1005:
                if (map != null) {
                    this.shoppingCartFragment.loadingDialog.dismiss();
                    // Same reload as after a delete, without a toast.
                    this.shoppingCartFragment.serverDao.ServerRequestCallback(this.shoppingCartFragment.cartParams, this.shoppingCartFragment.requestListener);
                    this.shoppingCartFragment.serverDao.ServerRequestCallback(this.shoppingCartFragment.cartNumParams, this.shoppingCartFragment.requestListener);
                    return;
                }
                return;
            case 1006:
                if (map != null) {
                    // Code 1006 shows the server's message in place of the list, clears the
                    // adapter's list and disables the settle button, turning it gray.
                    this.shoppingCartFragment.showOriginalView();
                    this.shoppingCartFragment.listView.onRefreshComplete();
                    this.shoppingCartFragment.loadingDialog.dismiss();
                    String text = (String) map.get("ERRORDESTRIPTION");
                    this.shoppingCartFragment.showEmptyMessage(text);
                    this.shoppingCartFragment.adapter.list = null;
                    this.shoppingCartFragment.adapter.notifyDataSetChanged();
                    this.shoppingCartFragment.settleButton.setClickable(false);
                    this.shoppingCartFragment.settleButton.setBackgroundColor(this.shoppingCartFragment.getResources().getColor(R.color.gray));
                    return;
                }
                return;
            case 1007:
                if (map != null) {
                    // totalPrice comes from the server's m_cartprice, separate from the locally
                    // summed totalAmount.
                    this.shoppingCartFragment.totalPrice = (String) map.get("m_cartprice");
                    this.shoppingCartFragment.totalText.setText("￥" + this.shoppingCartFragment.totalPrice);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
