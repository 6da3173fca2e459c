/*
 * Reports a tap on a goods row's change button to the adapter's itemCallback, together with the
 * row position captured at construction.
 */
package com.renranor.ykl.adapter;

import android.view.View;

class GoodsChangeClickListener implements View.OnClickListener {

   final GoodsMaintainceSwipeAdapter adapter;
   private final int position;

   GoodsChangeClickListener(GoodsMaintainceSwipeAdapter adapter, int position) {
       this.adapter = adapter;
       this.position = position;
   }

   @Override
   public void onClick(View view) {

       this.adapter.itemCallback.onItemChildClick(view,this.position);
   }

}
