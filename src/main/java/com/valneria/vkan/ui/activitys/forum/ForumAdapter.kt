/*
 * Binds each ThinkForumEntity to a forum row: the cover loads from img_info.src, title and
 * description fill two TextViews, the cover frame forwards taps to the adapter's child-click
 * listener, and a divider shows under every row but the last. removeFooter lets the owning screen
 * clear a footer before it swaps in fresh data.
 */
package com.valneria.vkan.ui.activitys.forum

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.common.uitls.ImgUtils
import com.valneria.vkan.common.uitls.StringUtils
import com.valneria.vkan.common.uitls.ViewUtils
import com.valneria.vkan.ui.activitys.forum.ThinkForumListRes.ThinkForumEntity
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter
import com.valneria.vkan.ui.view.adapter.BaseViewHolder

class ForumAdapter(acty: Activity, layoutResId: Int, data: List<ThinkForumEntity>?) : BaseQuickAdapter<ThinkForumEntity>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ThinkForumEntity?) {
        val iv_forum_cover = helper?.getView<ImageView>(R.id.iv_forum_cover)
        val tv_forum_title = helper?.getView<TextView>(R.id.tv_forum_title)
        val tv_forum_desc = helper?.getView<TextView>(R.id.tv_forum_desc)

        val id = item?.id
        val url = item?.url
        val img_info = item?.img_info
        val mImageUrl = img_info?.src
        val pic = item?.pic
        val title = item?.title
        val description = item?.description


        // The cover is loaded only for a non-empty source URL; a blank one leaves the ImageView
        // untouched.
        if (!StringUtils.isEmpty(mImageUrl)) {
            ImgUtils.loadBitmap(mImageUrl, iv_forum_cover)
        }

        // Rows are recycled, so both empty branches set "" explicitly; skipping them would leave
        // the previous row's text showing.
        if (!StringUtils.isEmpty(title)) {
            tv_forum_title?.text = title
        } else {
            tv_forum_title?.text = ""
        }

        if (!StringUtils.isEmpty(description)) {
            tv_forum_desc?.text = description
        } else {
            tv_forum_desc?.text = ""
        }
        // Registering the cover frame lets a tap reach the activity's child-click handler together
        // with this row's position.
        helper?.setOnClickListener(R.id.frame_cover, OnItemChildClickListener())
        // The divider is hidden only on the last item
        if (helper?.layoutPosition?.minus(headerLayoutCount) != (itemCount - 1)) {
            ViewUtils.viewVisible(helper?.getView<View>(R.id.divider))
        } else {
            ViewUtils.viewGone(helper!!.getView<View>(R.id.divider))
        }
    }

    /**
     * 移除底部视图
     */
    fun removeFooter() {
        // Footers are removed and the list redrawn only when a footer exists, so calling this with
        // no footer changes nothing.
        if (footerLayout != null) {
            removeAllFooterView()
            notifyDataSetChanged()
        }
    }
}
