/*
 * Stores each rating change from one row's RatingBar as text in the activity's starNums array, at
 * that row's position.
 */
package com.renranor.ykl.mall;

import com.renranor.ykl.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingChangeListener{
	final GoodsEvaluateActivity.MyListAdapter adapter;
	private final int position;
	RatingChangeListener(GoodsEvaluateActivity.MyListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onRatingChanged(int ratingCount) {
		// For example, four stars at position 2 set starNums[2] to "4".
		adapter.activity.starNums[position] = ratingCount+"";
	}
	
}
