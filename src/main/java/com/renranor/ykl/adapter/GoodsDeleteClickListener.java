/*
 * Works like the change listener but is attached to the delete button; the callback receives the
 * tapped view and the captured row position.
 */
package com.renranor.ykl.adapter;

import android.view.View;

class GoodsDeleteClickListener implements View.OnClickListener {

   final GoodsMaintainceSwipeAdapter adapter;
   private final int position;

   GoodsDeleteClickListener(GoodsMaintainceSwipeAdapter adapter, int position) {
       this.adapter = adapter;
       this.position = position;
   }

   @Override
   public void onClick(View view) {

       this.adapter.itemCallback.onItemChildClick(view,this.position);
   }

}
