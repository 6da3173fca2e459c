/*
 * Turns a tap on a child of the bar into a rating of that child's index plus one, so the third
 * child gives 3, applied and reported only while clickable.
 */
package com.renranor.ykl.widget;

import android.view.View;
import android.view.View.OnClickListener;

class RatingBarSmall2ClickListener implements OnClickListener{

	final RatingBarSmall2 ratingBarSmall2;
	RatingBarSmall2ClickListener(RatingBarSmall2 ratingBarSmall2){
		this.ratingBarSmall2 = ratingBarSmall2;
	}
	
	@Override
	public void onClick(View v) {
		if (ratingBarSmall2.clickable) {
			ratingBarSmall2.setStar(ratingBarSmall2.indexOfChild(v) + 1);
			if (ratingBarSmall2.ratingChangeListener != null) {
				ratingBarSmall2.ratingChangeListener.onRatingChanged(ratingBarSmall2.indexOfChild(v) + 1);
			}
		}
	}

}
