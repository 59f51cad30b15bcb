/*
 * Builds on the Boolean-tag grouping. It keeps the parent's top gap for rows tagged true, adds a
 * 40dp bottom gap after the last adapter item, and replaces the parent's divider drawing. Dividers
 * go on rows tagged false, except the row at adapter position 1, and start at that row's tv_info
 * view instead of its padding.
 */
package com.valneria.vkan.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.valneria.vkan.R
import com.valneria.vkan.common.uitls.UIUtils

class MyCenterDecoration(space: Int) : GroupDecoration(space) {

    /**
     * super is not called, so the parent's padding-based lines are not drawn.
     */
    override fun onDrawOver(c: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {

        if (parent != null) {
            mPaint = Paint()
            mPaint.isAntiAlias = true
            mPaint.style = Paint.Style.FILL
            mPaint.color = parent.resources.getColor(R.color.rec_gray_dc)

            (0 until (parent.childCount-1)).map { parent.getChildAt(it+1) }
                    .filter {
                        // As in the parent, child index 0 is skipped. Position 1 is excluded even
                        // when it is tagged false.
                        val tag = it.tag
                        (tag is Boolean && !tag)
                            && (parent.getChildAdapterPosition(it) != 1)
                    }
                    .forEach {

                        // The line starts at the left coordinate of the row's tv_info view.
                        c?.drawLine(it.findViewById<View>(R.id.tv_info).left.toFloat(),
                                it.top.toFloat(), parent.width.toFloat(), it.top.toFloat(), mPaint)
                    }

        }
    }

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?,
                                state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent?.getChildAdapterPosition(view)

        // With 5 items, position 4 matches because 4 + 1 == 5.
        if (position?.plus(1) == parent?.adapter?.itemCount && outRect != null) {
            outRect.bottom = UIUtils.dp2px(parent?.context,40f)
        }
    }
}
