/*
 * Converts dp values to pixels and crops bitmaps into circles for display.
 */
package com.lannevan.contactnote.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

public class DensityUtils {

	/**
	 * Uses the system display metrics, so it also works in static initializers that run before
	 * the application exists.
	 */
	public static int dpToPx(int dp) {

		// At density 1.5, 15 dp gives 22.5, which rounds to 23 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
	}


	/**
	 * Returns a square copy cut to the largest centred circle; the corners are transparent.
	 */
	public static Bitmap makeCircular(Bitmap bitmap) {

		// This is a centre crop: a 200×100 bitmap gives size 100, left 50 and top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawOval(new RectF(0, 0, size, size), paint);

		// SRC_IN keeps source pixels only where the oval drawn above is opaque, so the oval must
		// be drawn first. Anti-aliasing softens its edge.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);

		return output;
	}
}
