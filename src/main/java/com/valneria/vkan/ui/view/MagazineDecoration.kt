/*
 * Sets list item spacing from the adapter position: the first item gets a 20dp top gap and the
 * configured space below it, the last two items get a 5dp bottom gap, and the rest get the
 * configured space as their bottom gap.
 */
package com.valneria.vkan.ui.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.valneria.vkan.common.uitls.UIUtils

class MagazineDecoration(var space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?,
                                state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        // A null state throws before any offset is set.
        val itemCount = state?.itemCount ?: throw NullPointerException()
        val adapterPosition = parent?.getChildAdapterPosition(view)
        val noMorePosition = itemCount -1

        // 1 : 普通条目  2 :给Head条目设置一个frame  ; 加载更多   footView
        when (adapterPosition) {
            RecyclerView.NO_POSITION -> { // 未绑定到适配器的条目不设置偏移
            }
            0 ->
                outRect?.set(0,UIUtils.dp2px(parent!!.context,20f),0,space)

            // Branches are matched in order. With one item, position 0 takes the 0 branch. With
            // two items, only position 1 lands here.
            noMorePosition, noMorePosition - 1 ->
                // 最后两个条目
                outRect?.set(0,0,0,UIUtils.dp2px(parent!!.context,5f))
            else ->{

                outRect?.set(0,0,0, this.space)
            }
        }

    }
}
