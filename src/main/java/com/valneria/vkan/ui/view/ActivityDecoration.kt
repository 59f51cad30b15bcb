/*
 * Sets list item spacing from the adapter position: the first item gets a 10dp top gap and the
 * configured space below it, the last two items get a 5dp bottom gap, and all others get the
 * configured space as their bottom gap.
 */
package com.valneria.vkan.ui.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.valneria.vkan.common.uitls.UIUtils

class ActivityDecoration(var space : Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        // A null state throws here, before any offset is set.
        val itemCount = (state?.itemCount) ?: throw NullPointerException()
        val adapterPosition = parent?.getChildAdapterPosition(view)
        // With 8 items, positions 6 and 7 take the 5dp branch. Position 0 is tested first, so with
        // 2 items it keeps the head spacing.
        val noMorePosition = itemCount -1
        // 1 : 普通条目  2 :给Head条目设置一个frame  ; 加载更多   footView
        if (adapterPosition == RecyclerView.NO_POSITION) {
            // 未绑定到适配器的条目不设置偏移

        } else if (adapterPosition == 0) {
            outRect?.set(0,UIUtils.dp2px(parent!!.context,10f),0,space)

        } else if(adapterPosition == noMorePosition || adapterPosition == noMorePosition-1){
            // 最后两个条目
            outRect?.set(0,0,0, UIUtils.dp2px(parent!!.context,5f))

        }else  outRect?.set(0,0,0, this.space)


    }
}
