/*
 * The smallest horizontal star row, also built from R.styleable.RatingBar. The constructor reads
 * the size, count, padding and the empty and filled drawables, then adds starCount ImageViews,
 * each starting empty and carrying a RatingBarSmall2ClickListener bound to this bar. setStar
 * repaints the row for a given count. The listener and clickable fields are package-visible, so
 * other classes in this package can reach them.
 */
package com.renranor.ykl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renranor.ykl.R;

public class RatingBarSmall2 extends LinearLayout {
	private Drawable starEmptyDrawable;
	private Drawable starFillDrawable;
	private int starCount;
	private float starImageSize;
	private int starPadding;
	OnSmall2RatingChangeListener ratingChangeListener;
	boolean clickable;

	public void setOnRatingChangeListener(OnSmall2RatingChangeListener ratingChangeListener) {
		this.ratingChangeListener = ratingChangeListener;
	}

	public void setmClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * Stored only; existing stars pick up the new drawable at the next setStar call.
	 */
	public void setStarFillDrawable(Drawable starFillDrawable) {
		this.starFillDrawable = starFillDrawable;
	}

	public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
		this.starEmptyDrawable = starEmptyDrawable;
	}

	/**
	 * Stars are sized only in the constructor, so this does not resize existing ones.
	 */
	public void setStarImageSize(float starImageSize) {
		this.starImageSize = starImageSize;
	}

	public RatingBarSmall2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		// Indices 0 to 4 are positions in the shared styleable. The size comes back in pixels
		// (default 20); padding is read as a plain integer, so its default of 5 is also in raw
		// pixels.
		starImageSize = a.getDimension(0, 20);
		starCount = a.getInteger(1, 5);
		starPadding = a.getInteger(2, 5);
		starEmptyDrawable = a.getDrawable(3);
		starFillDrawable = a.getDrawable(4);
		// The styleable has no clickable attribute; setmClickable turns taps on.
		clickable = false;
		for (int i = 0; i < starCount; i++) {
			ImageView imageView = createStarView(context, attrs);
			imageView.setOnClickListener(new RatingBarSmall2ClickListener(this));
			addView(imageView);
		}
	}

	private ImageView createStarView(Context context, AttributeSet attrs) {
		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
		imageView.setLayoutParams(layoutParams);
		imageView.setPadding(0, 0, starPadding, 0);
		imageView.setImageDrawable(starEmptyDrawable);
		imageView.setMaxWidth(40);
		imageView.setMaxHeight(40);
		return imageView;
	}

	public interface OnSmall2RatingChangeListener {
		public void onRatingChanged(int RatingCount);
	}

	/**
	 * 设置应该评为的总数量。
	 */
	public void setStar(int star) {
		// Clamps to 0..starCount: with 5 stars, 6 becomes 5 and -3 becomes 0.
		if (star > starCount)
			star = starCount;
		if (star < 0)
			star = 0;
		for (int i = 0; i < star; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);

		}

		// With 5 stars and star 1, the first loop fills child 0, and this loop empties 4 down to
		// 1; at star 5 it runs zero times. It expects the children to be exactly the constructor's
		// star views.
		for (int i = starCount - 1; i >= star; i--) {
			((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
		}
	}

}
