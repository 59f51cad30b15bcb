/*
 * Image view that shows one fixed drawable, centred and unscaled, and draws a 3-pixel anti-aliased
 * circle outline around it, with the outline colour taken from a colour resource. The circle's
 * radius is half the drawable's intrinsic width. The circle is drawn first, so the image is
 * painted over it, and a bottom band as tall as the bottom option bar is clipped out of the
 * circle.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valneria.vkan.R;

public class OptionBarButton extends ImageView{
	
	private int radius = 0;
	private Paint paint = null ;
	
	private int parentHeight = 0 ;
	
	public OptionBarButton(Context context) {
		super(context);
		initial(context);
	}

	public OptionBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context);
	}

	public OptionBarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initial(context);
	}
	
	private void initial(Context context){
		Drawable drawable = getResources().getDrawable(R.drawable.ic_add_article2);
		// Example: a 96-pixel-wide drawable gives a 48-pixel radius, so the circle just meets the
		// image's left and right edges.
		radius = drawable.getIntrinsicWidth() / 2;
		setImageDrawable(drawable);
		setScaleType(ScaleType.CENTER);
		
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.transparent));
		
		parentHeight = getResources().getDimensionPixelSize(R.dimen.bottom_optionbar_height);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.save();
		// Removes the bottom strip of bar height from the drawable area; for a 160-pixel-tall view
		// and a 100-pixel bar, only rows 0 to 60 can show the circle.
		canvas.clipRect(0,getHeight() - parentHeight,getWidth(),getHeight(),Region.Op.DIFFERENCE);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
		
		// The clip is restored before the base draw, so the image itself is never clipped.
		canvas.restore();
		super.onDraw(canvas);
	}

}
