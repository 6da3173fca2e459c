/*
 * A swipe listener added to each cart row; its onOpen does nothing, so opening a row's swipe
 * layout triggers no action here.
 */
package com.renranor.ykl.adapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

 class ShoppingCartSwipeListener extends SimpleSwipeListener {
   
    final ShoppingCartSwipeAdapter adapter;

  ShoppingCartSwipeListener(ShoppingCartSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onOpen(SwipeLayout layout) {


    }
}
