/*
 * Uses a Boolean view tag as a row marker. A row tagged true gets the configured space as its top
 * offset, which starts a new group. A row tagged false gets a gray divider at its top edge, drawn
 * from its left padding to the parent's right edge. The class is open, and the subclass keeps its
 * offsets through super.
 */
package com.valneria.vkan.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.valneria.vkan.R

open class GroupDecoration(var space: Int) : RecyclerView.ItemDecoration() {
    /**
     * Assigned at the start of each onDrawOver pass. Reading it before the first pass throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPaint: Paint

    override fun onDrawOver(c: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {
        super.onDrawOver(c, parent, state)


        if (parent != null) {
            mPaint = Paint()
            mPaint.isAntiAlias = true
            mPaint.style = Paint.Style.FILL
            mPaint.color = parent.resources.getColor(R.color.rec_gray_dc)

            (0 until (parent.childCount-1)).map { parent.getChildAt(it+1) }
                    .filter {
                            // Child index 0 is never visited. Untagged rows and rows with
                            // non-Boolean tags get no line.
                            val tag = it.tag
                            (tag is Boolean && !tag)
                    }
                    .forEach {

                        c?.drawLine(it.paddingLeft.toFloat(),
                                it.top.toFloat(), parent.width.toFloat(), it.top.toFloat(), mPaint)
                    }

        }
    }

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?,
                                state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)

        val tag = view?.tag
        // Only a tag equal to true adds the gap. Otherwise outRect stays as the superclass left
        // it.
        if ((tag is Boolean && tag) && outRect != null) {
            outRect.top = space
        }
    }
}
