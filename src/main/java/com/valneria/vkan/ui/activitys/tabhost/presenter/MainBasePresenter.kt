/*
 * Fetches the launch data, saves its ad entry, sends per-tab counts and tip messages to the view,
 * and caches the launch logo as logo.jpg. Tip views live in a SparseArray keyed by tab index.
 * addTips fills it, clickTab hides an entry, and needAdd reports whether an index has none.
 */
package com.valneria.vkan.ui.activitys.tabhost.presenter

import android.text.TextUtils
import android.util.SparseArray
import android.view.View

import com.valneria.vkan.App
import com.valneria.vkan.base.present.BasePresenterImpl
import com.valneria.vkan.common.tool.SharePresHelper
import com.valneria.vkan.common.uitls.FileUtils
import com.valneria.vkan.common.uitls.RxUtil
import com.valneria.vkan.config.PathConfig
import com.valneria.vkan.kotlin.logE
import com.valneria.vkan.ui.activitys.tabhost.view.MainBaseView
import com.valneria.vkan.ui.widgets.vkan.VTipsView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

abstract class MainBasePresenter<T: MainBaseView>(mView: T): BasePresenterImpl<T>(mView) {

    //保存当前的logoid
    private var saveId: Int = 0
    /**
     * Keyed by the index* constants; putting a view at an occupied index replaces the earlier
     * view.
     */
    private val tips = SparseArray<VTipsView>()

    companion object{
        const val indexThink = 0
        const val indexMagazine = 1
        const val indexActivity = 2
        const val indexMy = 3

        const val webIndexThink = "home"
        const val webIndexMagazine = "magazine"
        const val webIndexActivity = "activity"
        const val webIndexMy = "user"
    }

    fun addTips(index: Int, tip: VTipsView) {
        tips.put(index, tip)
    }

    fun removeView(index: Int) {
        tips.remove(index)
    }

    /**
     * 从服务器下载logo和消息
     */

    fun loadLogoImage() {
        // The third delay argument also delays errors. retry resubscribes without limit on errors
        // from the request or the delay, while errors from the later download or save reach the
        // error callback.
        RxUtil.request(RxUtil.createApi(MainBase::class.java).downLoadImgAndTips())
                .delay(2, TimeUnit.SECONDS, true)
                .observeOn(AndroidSchedulers.mainThread())
                .retry()
                .filter{it.api_status == 1}
                .map { it.data }
                .doOnNext {
                    //保存广告内容到本地
                    val s = if (!TextUtils.isEmpty(it.launch_img.action_arg)) {
                        "${it.launch_img.type},${it.launch_img.action_arg}"
                    }else{
                        ""
                    }
                    // Stored as "type,action_arg", e.g. type 2 and arg "abc" give "2,abc"; an
                    // empty action_arg stores an empty string.
                    SharePresHelper.setEditor("ad_content", s)

                    val map = it.popup

                    // This return only leaves the doOnNext lambda, so the logo steps below still
                    // run when there are no popups.
                    if (map == null || map.size == 0) return@doOnNext
                    for ((key, value) in map) {
                        if (TextUtils.isEmpty(key)) continue
                        mView.addCount(getIndex(key), value.count)
                        if (!TextUtils.isEmpty(value.msg)) {
                            mView.showTips(getIndex(key), value.msg)
                        }
                    }
                }
                .map { it.launch_img.img_info }
                .filter {
                    val hasSrc = !TextUtils.isEmpty(it.src)
                    // no logo from the server: remove the cached one
                    if (!hasSrc) File(PathConfig.ROOT_PATH, "logo.jpg").delete()
                    hasSrc
                }
                .map { it.src }
                .filter { it.length != 0 }
                .flatMap { i -> RxUtil.createApi(MainBase::class.java).downLoad(i).subscribeOn(Schedulers.io()) }
                .flatMap { body -> FileUtils.saveFileToLocal(PathConfig.ROOT_PATH, "logo.jpg", body) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isSuccess ->
                    if (isSuccess) {
                        logE("保存图片成功")
                        // Runs only when the save reports true; a false result writes nothing.
                        SharePresHelper.setEditor(App.context, "sp_logo", saveId)
                    }
                }, { throwable -> logE("图片保存失败" + throwable.message) })

    }

    /**
     * Hides the tapped tab's tip; a position with no registered tip is ignored.
     */
    fun clickTab(position: Int) {
        val view = tips.get(position)
        if (view != null) {
            view.visibility = View.GONE
        }
    }

    /**
     * Any unknown name falls back to indexThink, e.g. "shop" gives 0 while "user" gives 3.
     */
    private fun getIndex(name: String): Int {
        var index = indexThink
        when (name) {
            "activity" -> index = indexActivity
            "magazine" -> index = indexMagazine
            "home" -> index = indexThink
            "user" -> index = indexMy
        }
        return index
    }

    /**
     * True when no view is stored for the index, either because addTips was never called for it or
     * because removeView cleared it.
     */
    fun needAdd(index: Int): Boolean {
        return tips.get(index) == null
    }
}
