package com.talviria.blackwallpapershd4k;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout that records the maximum texture size of a hardware-accelerated canvas on its first draw.
 *
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

	/**
	 * Constructor.
	 *
	 * @param context The context.
	 * @param attrs The attribute set.
	 */
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, so this is needed for the first draw to reach the
		// code below.
		setWillNotDraw(false);
	}

	/**
	 * Constructor.
	 *
	 * @param context The context.
	 * @param attrs The attribute set.
	 * @param defStyle The default style.
	 */
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	/**
	 * On-draw Callback.
	 *
	 * @param canvas The canvas to which we draw.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// getMaximumBitmapWidth and getMaximumBitmapHeight need API 14; on older versions nothing
		// is recorded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Only a hardware canvas's limits are recorded; on a software canvas TextureLimits is
			// left unchanged.
			if (!canvas.isHardwareAccelerated()) {
				setWillNotDraw(true);
				return;
			}

			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();

		}

		// Turns drawing off again so the limits are read at most once.
		setWillNotDraw(true);
	}
}
