/*
 * A swipe listener attached to each goods maintenance row; its onOpen is empty, so opening a row
 * takes no extra action here.
 */
package com.renranor.ykl.adapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

class GoodsMaintainceSwipeListener extends SimpleSwipeListener {
  
    final GoodsMaintainceSwipeAdapter adapter;

   GoodsMaintainceSwipeListener(GoodsMaintainceSwipeAdapter adapter) {
       this.adapter = adapter;
   }

   @Override
   public void onOpen(SwipeLayout layout) {

   }
}
