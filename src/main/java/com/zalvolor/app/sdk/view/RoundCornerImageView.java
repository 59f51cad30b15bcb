package com.zalvolor.app.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView clipped to a rounded rectangle. radii holds eight values, an x and a y radius for
 * each corner from top-left clockwise (as Path.addRoundRect takes them).
 */
public class RoundCornerImageView extends ImageView {

	private final float[] radii;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundCornerImageView(Context context, float[] radii) {
		super(context);
		this.radii = radii;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radii, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
