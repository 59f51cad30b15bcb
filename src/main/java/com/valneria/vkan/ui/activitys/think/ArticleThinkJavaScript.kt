/*
 * Forwards calls from web page script to the hosting screen. Each public method takes a JSON
 * string and passes it on only when activityReference yields an activity that implements
 * ThinBaseView; otherwise the call does nothing.
 */
package com.valneria.vkan.ui.activitys.think

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity

import com.valneria.vkan.base.BaseWebJavaScript
import com.valneria.vkan.ui.activitys.think.view.ThinBaseView

abstract class ArticleThinkJavaScript(activity: FragmentActivity) : BaseWebJavaScript(activity) {

    //分享文章
    fun shareArticle(json: String) {

        if (activityReference.get() is ThinBaseView) {

            (activityReference.get() as ThinBaseView).shareThinkArticle(json)
        }

    }

    //关注文章
    fun includeArticle(json: String) {

        // The second argument is always true here.
        if (activityReference.get() is ThinBaseView) {

            (activityReference.get() as ThinBaseView).includeArticle(json, true)
        }
    }

    //进入文章详情
    fun articleDetail(json: String) {

        // Reading the reference once into a local means the check and the cast apply to the same
        // object.
        val activity = activityReference.get()
        if (activity is ThinBaseView) {

            (activity as ThinBaseView).startArticleDetail(json)
        }
    }

    //查看图片
    fun showImg(json: String) {

        val activity = activityReference.get()
        if (activity is ThinBaseView) {

            (activity as ThinBaseView).preViewImages(json)
        }
    }

    /**
     * By default this only starts the intent and ignores commentId; subclasses can override it.
     */
    protected open fun startComment(context: Activity, intent: Intent, commentId: String) {
        context.startActivity(intent)
    }
}
