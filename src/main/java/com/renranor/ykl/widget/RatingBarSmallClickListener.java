/*
 * Rates the bar by the tapped child's position plus one, so the second child gives 2 stars; the
 * change and the listener call happen only while clickable.
 */
package com.renranor.ykl.widget;

import android.view.View;
import android.view.View.OnClickListener;

class RatingBarSmallClickListener implements OnClickListener{

	final RatingBarSmall ratingBarSmall;
	RatingBarSmallClickListener(RatingBarSmall ratingBarSmall){
		this.ratingBarSmall = ratingBarSmall;
	}
	
	@Override
	public void onClick(View v) {
		if (ratingBarSmall.clickable) {
			ratingBarSmall.setStar(ratingBarSmall.indexOfChild(v) + 1);
			if (ratingBarSmall.ratingChangeListener != null) {
				ratingBarSmall.ratingChangeListener.onRatingChanged(ratingBarSmall.indexOfChild(v) + 1);
			}
		}
	}

}
