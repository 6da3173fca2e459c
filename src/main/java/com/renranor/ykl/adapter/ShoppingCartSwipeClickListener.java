package com.renranor.ykl.adapter;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

/**
 * Click handler for one shopping-cart row, bound to the position it was created with.
 */
class ShoppingCartSwipeClickListener implements View.OnClickListener {

    final ShoppingCartSwipeAdapter adapter;
    private final int position;
    private final SwipeLayout swipeLayout;

    ShoppingCartSwipeClickListener(ShoppingCartSwipeAdapter adapter, int position, SwipeLayout swipeLayout) {
        this.adapter = adapter;
        this.position = position;
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onClick(final View v) {
        adapter.itemCallback.onChildClick(v, position, "");
        // Reports the click with an empty string as the third argument, then closes the row.
        swipeLayout.close();
    }
}
