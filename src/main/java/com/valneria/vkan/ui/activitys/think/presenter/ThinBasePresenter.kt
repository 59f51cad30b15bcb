/*
 * Shared presenter logic for the article detail screens. It resolves the current article id,
 * falling back to the subclass default, and builds a per-article map of share data from the stored
 * download record of the think id. loadDownload fills that map on an IO thread and
 * getDownLoadShare reads from it, so share lookups return null until parsing has finished.
 * loadCommentCount fetches comment counts for the think id, stores them in WebViewDataManager,
 * then asks the view to refresh its button menu. Subclasses supply the ids, titles and share data
 * through the abstract methods.
 */
package com.valneria.vkan.ui.activitys.think.presenter

import android.text.TextUtils
import com.valneria.vkan.api.ThinkDetailApi
import com.valneria.vkan.base.present.BasePresenterImpl
import com.valneria.vkan.base.view.BaseView
import com.valneria.vkan.business.html.rx.VSimpleSubscribe
import com.valneria.vkan.common.uitls.RxUtil
import com.valneria.vkan.common.uitls.StringUtils
import com.valneria.vkan.db.DownloadRecordHelper
import com.valneria.vkan.domain.share.ShareDomain
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain
import com.valneria.vkan.ui.activitys.think.domain.CommentCount
import com.valneria.vkan.ui.activitys.think.domain.OperationInfoBean
import com.valneria.vkan.ui.activitys.think.view.ThinBaseView
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

abstract class ThinBasePresenter<T : ThinBaseView>(mView: T) : BasePresenterImpl<T>(mView) {

    /**
     * Cached current article id; null or empty means fall back to the default.
     */
    private var articleId: String? = null
    fun getArticleId(): String? {
        // An empty default is stored back as is, so the default is asked for again on every call
        // until a non-empty id is set.
        if (articleId.isNullOrEmpty()) {
            articleId = getDefaultArticleId()
        }
        return articleId
    }

    fun setArticleId(articleId: String) {
        this.articleId = articleId
    }


    private var localDomain: ThinkLocalDomain? = null
    fun getLocal(): ThinkLocalDomain? {
        return localDomain
    }


    //下载的东西
    protected var downLoad: HashMap<String, OperationInfoBean>? = null

    /**
     * Subclasses decide whether share data comes from the download map or from their own data.
     */
    abstract fun getShareDomain(articleId: String?): ShareDomain?

    fun getDownLoadShare(article: String): ShareDomain? {
        // Returns null when the map is missing or empty, or when no key equals the given id; the
        // key search gives the same result as a direct map lookup.
        if (downLoad != null && !(downLoad!!.isEmpty())) {
            var article_id = downLoad!!.keys.find {
                it == article
            }
            if (article_id != null) {
                return downLoad!![article_id!!]?.share
            } else {
                return null
            }
        }

        return null
    }


    abstract fun getCurrentTitle(articleId: String?): String?

    abstract fun getCommentId(articleId: String?): String?

    abstract fun getThinkId(): String?

    abstract fun getColumnId(): String?

    abstract fun getDefaultArticleId(): String


    /**
     * Each emitted value is kept in localDomain, so getLocal returns it only after the caller
     * subscribes and a value arrives.
     */
    fun loadDownLoadResource(): Observable<ThinkLocalDomain> {
        return DownloadRecordHelper.staticAsyncJsonData(getThinkId())
                .doOnNext { this.localDomain = it }
    }

    fun loadCommentCount() {
        // Results are handled on an IO thread, so the WebViewDataManager writes stay off the main
        // thread. Only responses with api_status 1 and a non-null list pass the filter, so failed
        // responses never reach onNext.
        RxUtil.request(RxUtil.createApi(ThinkDetailApi::class.java).getCommentId(getThinkId()))
                .observeOn(Schedulers.io())
                .filter { it.api_status == 1 && it.data != null && it.data.list != null }
                .map { it.data.list }
                .doOnNext {
                    it.forEach {
                        WebViewDataManager.setCommentCount(it.article_id, it.comment_count)
                        WebViewDataManager.setIsInclude(it.article_id, it.is_include)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : VSimpleSubscribe<List<CommentCount.ListInfo>>(mView) {
                    override fun onNext(list: List<CommentCount.ListInfo>) {

                        // Runs on the main thread after every count in the list has been stored,
                        // so the view reads the new values.
                        mView.updateButtonMenu()

                    }
                })

    }

    fun loadDownload() {
        // A null think id becomes an empty string, which the check below skips without querying
        // the database.
        Observable.just(getThinkId() ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe {
                    if (!StringUtils.isEmpty(it)) {
                        var queryByThink = DownloadRecordHelper.queryByThink(it)
                        if (queryByThink != null) {
                            val shareData = queryByThink.getShareData()
                            if (!TextUtils.isEmpty(shareData)) {
                                try {
                                    // Expected shape: an object keyed by column, whose values are
                                    // objects mapping article id to a share object. For example,
                                    // {"c1":{"a1":{...}}} yields one entry for a1.
                                    val jsonObject = JSONObject(shareData)
                                    val outKeys = jsonObject.keys()
                                    if (outKeys.hasNext()) {
                                        while (outKeys.hasNext()) {
                                            val key = outKeys.next()
                                            // getJSONObject throws when a column value is not an
                                            // object. The catch below then stops parsing, and
                                            // entries already added are kept.
                                            val column = jsonObject.getJSONObject(key)
                                            if (column != null) {
                                                val articleKeys = column.keys()
                                                if (articleKeys.hasNext()) {
                                                    while (articleKeys.hasNext()) {
                                                        val articleKey = articleKeys.next()
                                                        if (!StringUtils.isEmpty(articleKey)) {
                                                            // The share value is turned back into text and
                                                            // parsed with Gson into a ShareDomain.
                                                            val shareJson = column.get(articleKey).toString()
                                                            if (!StringUtils.isEmpty(shareJson)) {

                                                                val operationInfoBean = OperationInfoBean()
                                                                operationInfoBean.article_id = (articleKey)
                                                                operationInfoBean.share = Gson().fromJson<ShareDomain>(shareJson, object : TypeToken<ShareDomain>() {

                                                                }.type)


                                                                // The map is created lazily, so it stays null when
                                                                // no share entry is parsed.
                                                                if (downLoad == null) downLoad = HashMap<String, OperationInfoBean>()


                                                                // The first entry for an article id wins. A repeat
                                                                // of the same id in a later column is ignored, and
                                                                // entries from earlier calls are never replaced.
                                                                if (downLoad!![articleKey] == null) {
                                                                    downLoad!!.put(articleKey, operationInfoBean)
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                    }
                }

    }
}
