package com.renranor.ykl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows masked images: everything is transparent except the
 * area specified by the mask image returned by {@link #createMask()}
 */
public abstract class MaskedImage extends ImageView {

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private static final Xfermode maskXfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);
	private Bitmap maskBitmap;
	private Paint maskPaint;

	public abstract Bitmap createMask();

	/**
	 * Draws the image into an offscreen layer, then applies the mask with DST_IN so only the
	 * masked area stays visible.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		try {
			// Created once and reused, so no Paint is allocated on each draw.
			if (maskPaint == null) {
				maskPaint = new Paint();
				maskPaint.setFilterBitmap(false);
				maskPaint.setXfermode(maskXfermode);
			}

			// set up a new layer and draw the mask to it
			int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			// Stretches the drawable to the full view, ignoring scaleType, so the mask and the
			// image line up pixel for pixel.
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);

			// create a bitmap from createMask and draw it over the drawable
			if (maskBitmap == null || maskBitmap.isRecycled()) {
				maskBitmap = createMask();
			}

			canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

			// restore the layer
			canvas.restoreToCount(sc);
		} catch (Exception e) {
			// drawing can fail when a recycled bitmap is used
			new StringBuilder().append(
					"Attempting to draw with recycled bitmap. View ID = ");
		}
	}

}
