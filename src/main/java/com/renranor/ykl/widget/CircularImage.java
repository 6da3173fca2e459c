package com.renranor.ykl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An ImageView that shows a circular image using a mask that trims away
 * everything but a circle centered inside the view.
 */
public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called lazily from MaskedImage.onDraw and cached, so it uses the view size at first draw; it
	 * needs a nonzero width and height, since createBitmap rejects zero.
	 */
	@Override
	public Bitmap createMask() {
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Only the alpha matters under DST_IN: opaque pixels inside the oval keep the image, and
		// transparent ones outside clear it.
		paint.setColor(0xFF000000);
		float width = getWidth();
		float height = getHeight();
		canvas.drawOval(new RectF(0, 0, width, height), paint);
		return mask;
	}
}
