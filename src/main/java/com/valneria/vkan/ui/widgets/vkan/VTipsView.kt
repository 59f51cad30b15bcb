/*
 * Draws a filled speech bubble behind the text, with a downward arrow centred under it. onMeasure
 * enlarges the height to leave room for the arrow, onLayout rebuilds the outline path from the
 * final size, and onDraw fills that path before the text is drawn over it.
 */
package com.valneria.vkan.ui.widgets.vkan

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.valneria.vkan.R

/**
 * 功能介绍：气泡显示
 */
class VTipsView : AppCompatTextView {
    /**
     * Outline shared by layout and drawing; it stays empty until a layout pass with a changed
     * frame.
     */
    private val mPath = Path()
    private val bgPaint = Paint()
    /**
     * The arrow base spans this width, centred: a width of 200 gives 70, running from x 65 to 135.
     */
    private var arrowWidth: Int = 0
        get() = (measuredWidth * 0.35f).toInt()
    /**
     * Read from the current measured height on each access, so onMeasure and onLayout see
     * different values: a text height of 100 becomes 120, then layout reads 24, ending the body at
     * 96 with the tip at 120.
     */
    private var arrowHeight: Int = 0
        get() = (measuredHeight * 0.2f).toInt()

    constructor(context: Context?) : super(context) {
        bgPaint.color = resources.getColor(R.color.color_tips)
        bgPaint.style = Paint.Style.FILL
        bgPaint.isDither = true
        bgPaint.isAntiAlias = true
        bgPaint.pathEffect = CornerPathEffect(10f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        bgPaint.color = resources.getColor(R.color.color_tips)
        bgPaint.style = Paint.Style.FILL
        bgPaint.isDither = true
        bgPaint.isAntiAlias = true
        bgPaint.pathEffect = CornerPathEffect(10f)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bgPaint.color = resources.getColor(R.color.color_tips)
        bgPaint.style = Paint.Style.FILL
        bgPaint.isDither = true
        bgPaint.isAntiAlias = true
        bgPaint.pathEffect = CornerPathEffect(10f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Reserve extra space below the text for the arrow
        setMeasuredDimension(measuredWidth, measuredHeight + arrowHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The outline depends only on size, so it is rebuilt only when the frame changed.
        if (changed) {
            mPath.reset()
            mPath.moveTo(0f, 0f)
            mPath.lineTo(measuredWidth.toFloat(), 0f)
            mPath.lineTo(measuredWidth.toFloat(), measuredHeight.toFloat() - arrowHeight)
            mPath.lineTo((measuredWidth + arrowWidth) / 2f, measuredHeight.toFloat() - arrowHeight)
            mPath.lineTo(measuredWidth / 2f, measuredHeight.toFloat())
            mPath.lineTo((measuredWidth - arrowWidth) / 2f, measuredHeight.toFloat() - arrowHeight)
            mPath.lineTo(0f, measuredHeight.toFloat() - arrowHeight)
            mPath.close()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Filling first lets super.onDraw paint the text on top of the bubble.
        canvas.drawPath(mPath, bgPaint)
        super.onDraw(canvas)
    }
}
