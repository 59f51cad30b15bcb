/*
 * Article id and url from a page script; is_current "1" means open here.
 */
package com.valneria.vkan.ui.activitys.think.domain

data class JsStartThinkDetailDomain(
 val article_id: String,
 val url: String,
 private var is_current: String //1在这个页面打开  其他的跳转过去
) {
    fun openInThisPage(): Boolean = is_current == "1"
}
