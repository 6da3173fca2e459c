/*
 * A horizontal row of star images driven by styled attributes. The constructor reads the star
 * size, count, padding and the empty and filled drawables from R.styleable.RatingBar, then adds
 * starCount ImageViews, each showing the empty drawable and carrying a RatingBarClickListener
 * bound to this bar. setStar repaints the row for a given count. The listener and clickable fields
 * are package-visible, so other classes in this package can reach them.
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

public class RatingBar extends LinearLayout {
	private Drawable starEmptyDrawable;
	private Drawable starFillDrawable;
	private int starCount;
	private float starImageSize;
	private int starPadding;
	OnRatingChangeListener ratingChangeListener;
	boolean clickable;

	public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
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

	@SuppressWarnings("deprecation")
	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);

		// Indices 0 to 4 are positions in the styleable array. getDimension returns pixels
		// (default 80); padding is read as a plain integer, so its default of 20 is also in raw
		// pixels.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		starImageSize = a.getDimension(0, 80);
		starCount = a.getInteger(1, 5);
		starPadding = a.getInteger(2, 20);
		starEmptyDrawable = a.getDrawable(3);
		starFillDrawable = a.getDrawable(4);
		// Only the evaluation row uses this bar, and its stars take taps.
		clickable = true;
		for (int i = 0; i < starCount; i++) {
			ImageView imageView = createStarView(context, attrs);
			imageView.setOnClickListener(new RatingBarClickListener(this));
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

	public interface OnRatingChangeListener {
		public void onRatingChanged(int RatingCount);
	}

	/**
	 * 设置应该评为的总数量。
	 */
	public void setStar(int star) {
		// Clamps to 0..starCount: with 5 stars, 7 becomes 5 and -1 becomes 0.
		if (star > starCount)
			star = starCount;
		if (star < 0)
			star = 0;
		for (int i = 0; i < star; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);

		}

		// With 5 stars and star 2, the first loop fills children 0 and 1, and this loop empties 4,
		// 3 and 2; at star 5 it runs zero times. It expects the children to be exactly the
		// constructor's star views.
		for (int i = starCount - 1; i >= star; i--) {
			((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
		}
	}

}
