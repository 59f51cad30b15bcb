/*
 * Detail presenter that takes its think id, default article, url, column type, per-article info
 * list and local data from the launch Intent. It answers title, comment id and share lookups from
 * that info list. Share lookups prefer the base class download map whenever it holds any entry.
 */
package com.valneria.vkan.ui.activitys.think.presenter

import android.content.Intent
import com.valneria.vkan.domain.share.ShareDomain
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain
import com.valneria.vkan.kotlin.logE
import com.valneria.vkan.ui.activitys.think.activity.ThinkDetailExtraData
import com.valneria.vkan.ui.activitys.think.domain.OperationInfoBean
import com.valneria.vkan.ui.activitys.think.view.ThinkDetailView

class ThinkDetailPresenter(mView: ThinkDetailView) : ThinBasePresenter<ThinkDetailView>(mView) {
    /**
     * setStartIntent must find extra_data_vkan before getThinkId is called, or this lateinit
     * access throws.
     */
    private lateinit var thinkId: String
    lateinit var url: String


    private var mInfo: ArrayList<OperationInfoBean>? = null


    /**
     * Separate from the base class field of the same name: this one comes from the Intent, while
     * getLocal returns the base one.
     */
    private var localDomain: ThinkLocalDomain? = null

    fun getLocalDomain(): ThinkLocalDomain? {
        return localDomain
    }

    override fun getShareDomain(articleId: String?): ShareDomain? {
        if (downLoad != null && !downLoad!!.isEmpty()) {
            // With a non-empty download map the info list is never consulted, and a null articleId
            // throws here.
            return getDownLoadShare(articleId!!)
        }
        return mInfo
                ?.firstOrNull { it.article_id == articleId }
                ?.share

    }

    override fun getCurrentTitle(articleId: String?): String? {
        // Returns "" when the list is null, has no match, or the title is null.
        return mInfo
                ?.firstOrNull { it.article_id == articleId }
                ?.title?:""
    }

    override fun getCommentId(articleId: String?): String? {
        // Returns the matching id itself, or "" when there is no match.
        return mInfo
                ?.firstOrNull { it.article_id == articleId }
                ?.article_id?:""
    }

    override fun getThinkId(): String {
        return thinkId
    }

    override fun getColumnId(): String? {
        return type
    }

    override fun getDefaultArticleId(): String {
        return defaultArticleId
    }

    private var type: String? = null

    fun setStartIntent(startIntent: Intent) {

        val extraData = startIntent.getParcelableExtra<ThinkDetailExtraData>("extra_data_vkan")
        if (extraData != null) {
            thinkId = extraData.thinkId
            defaultArticleId = extraData.articleId
            url = extraData.url

            type = extraData.type
            mInfo = startIntent.getParcelableArrayListExtra("extra_data_2")
            val color = extraData.color
            mView.setViewColor(color)

        } else {
            logE("是不是忘了传参数了")
        }

      // Read even when extra_data_vkan is missing; an absent or differently typed value leaves
      // null.
      localDomain=  startIntent.getSerializableExtra("extra_data_3") as? ThinkLocalDomain

    }

    /**
     * Stays "" when no extra data arrives, so getArticleId keeps asking for it.
     */
    private var defaultArticleId: String=""


}
