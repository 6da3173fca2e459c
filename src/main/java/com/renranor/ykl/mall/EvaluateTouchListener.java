/*
 * Writes the row's position to the adapter's focusPosition when a finger lifts off that row's
 * field.
 */
package com.renranor.ykl.mall;

import android.view.MotionEvent;
import android.view.View;

class EvaluateTouchListener implements View.OnTouchListener{
	final GoodsEvaluateActivity.MyListAdapter adapter;
	private final int position;

	EvaluateTouchListener(GoodsEvaluateActivity.MyListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			adapter.focusPosition = position;
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch as
		// usual.
		return false;
	}
}
