package com.renranor.ykl.adapter;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

/**
 * Click handler for one shopping-cart row view, bound to the position of the row it shows.
 */
class ShoppingCartSwipeClickListener implements View.OnClickListener {

    final ShoppingCartSwipeAdapter adapter;
    int position;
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
