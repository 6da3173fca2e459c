/*
 * Sets the bar to the tapped child's index plus one, so the first child gives one star, and tells
 * any rating listener, only while clickable.
 */
package com.renranor.ykl.widget;

import android.view.View;
import android.view.View.OnClickListener;

class RatingBarClickListener implements OnClickListener{

	final RatingBar ratingBar;
	RatingBarClickListener(RatingBar ratingBar){
		this.ratingBar = ratingBar;
	}
	
	@Override
	public void onClick(View v) {
		if (ratingBar.clickable) {
			ratingBar.setStar(ratingBar.indexOfChild(v) + 1);
			if (ratingBar.ratingChangeListener != null) {
				ratingBar.ratingChangeListener.onRatingChanged(ratingBar.indexOfChild(v) + 1);
			}
		}
	}

}
