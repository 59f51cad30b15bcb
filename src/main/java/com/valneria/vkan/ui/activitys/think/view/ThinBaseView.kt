package com.valneria.vkan.ui.activitys.think.view

import com.valneria.vkan.base.view.BaseView

/**
 * View contract shared by the think reader screens. The JS bridge (ArticleThinkJavaScript,
 * VkanWebView) calls these with the page's JSON; the native buttons call them without, so json is
 * null and the presenter's current article is meant.
 */
interface ThinBaseView : BaseView {

    fun shareThinkArticle(json: String? = null)

    fun includeArticle(json: String? = null, isFromJs: Boolean = false)

    fun startArticleDetail(json: String)

    fun preViewImages(json: String)

    fun commentArticle(json: String? = null)

    /**
     * Refreshes the floating menu (collect state, comment count).
     */
    fun updateButtonMenu()
}
