/*
 * Clips every draw to a circle centred in the view, with a radius of half the shorter side, and
 * then lets ImageView paint the image inside that clip.
 */
package com.renranor.ykl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits the view (head pictures).
 */
public class RoundImageView extends ImageView {

	private final Path circle = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is reset on each draw so that a resize never leaves the old circle in it. For
		// example, a 100×60 view gets a circle at (50, 30) with radius 30, so the strips beyond
		// the middle square are cut away.
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
