/*
 * Adds a 10dp top gap to chosen rows and draws a gray horizontal divider along the bottom edge of
 * each attached row, on top of the item content. getItemOffsets picks the gap from the view's
 * adapter position. onDrawOver walks the attached children by index, maps each one to its adapter
 * position, and draws one line per child. The line runs the full width for the last adapter item
 * and is inset by the child's padding for every other item.
 */
package com.valneria.vkan.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.valneria.vkan.R
import com.valneria.vkan.common.uitls.UIUtils

class EditProfileDecoration : RecyclerView.ItemDecoration(){

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)

        val childCount = parent.childCount

        // 上间距
        for(i in 0..childCount-1){
            val child = view
            val adapterPosition = parent.getChildAdapterPosition(child)
            // The first item and the second-to-last item get a 10dp top gap. For example, with 6
            // items those are positions 0 and 4. The value left in outRect.top comes from the view
            // being laid out.
            if (adapterPosition != 0 && adapterPosition != (parent.adapter.itemCount - 2)) {

                // Every position outside the two chosen ones has its top offset cleared to zero.
                outRect.top = 0
            } else {

                outRect.top = UIUtils.dp2px(parent.context,10f)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
        super.onDrawOver(c, parent, state)

        val childCount = parent.childCount

        // The paint is built fresh on each draw pass, and its color is read from resources each
        // time.
        val mPaint = Paint()

        mPaint.color = parent.resources.getColor(R.color.rec_gray_dc)
        mPaint.style = Paint.Style.FILL

        for(i in 0..childCount-1) {
            val childAt = parent.getChildAt(i)

            val adapterPosition = parent.getChildAdapterPosition(childAt)

            val startX: Float
            val x: Float
            val startY: Float
            val y: Float

            // Only the last adapter item gets an edge-to-edge line, so it closes the list. For
            // example, with a width of 1080 and 16px padding on each side, other rows draw from 16
            // to 1064.
            if(adapterPosition == parent.adapter.itemCount-1){
                startX = 0F
                // startY and y are equal, so each line is horizontal at the child's bottom edge.
                startY = childAt.bottom.toFloat()
                x = parent.width.toFloat()
                y = childAt.bottom.toFloat()
            }else{
                startX = childAt.paddingLeft.toFloat()
                startY = childAt.bottom.toFloat()
                x = parent.width - childAt.paddingRight .toFloat()
                y = childAt.bottom.toFloat()
            }

            c.drawLine(startX, startY, x, y, mPaint)
        }
    }
}
