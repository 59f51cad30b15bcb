/*
 * Drives a settings screen by building a list of rows, each pairing a label and a type string with
 * a click handler and the content to show, and by reacting to those clicks. The list is built on
 * an io thread into builtList, then copied on the main thread into listData. The view renders
 * listData, and later handlers change its rows in place before asking the view to refresh. Row
 * handlers save preferences, clear cached files, check for an app update, open other screens or
 * log out. loadBindInfo fills the first row's content, so it only has an effect after
 * createItemData has delivered a list.
 */
package com.valneria.vkan.ui.activitys.profile.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatDelegate
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.valneria.vkan.App
import com.valneria.vkan.api.LogoApi
import com.valneria.vkan.api.RxService
import com.valneria.vkan.base.present.BasePresenterImpl
import com.valneria.vkan.business.akpupdate.ApkUpdate
import com.valneria.vkan.business.html.rx.VCommonSubscribe
import com.valneria.vkan.business.html.rx.VSimpleSubscribe
import com.valneria.vkan.common.tool.DeviceInfoManager
import com.valneria.vkan.common.tool.SharePresHelper
import com.valneria.vkan.common.uitls.CommonUtils
import com.valneria.vkan.common.uitls.FileUtils
import com.valneria.vkan.common.uitls.RxUtil
import com.valneria.vkan.config.PathConfig
import com.valneria.vkan.domain.BindDomainData
import com.valneria.vkan.domain.HttpResultStringDomain
import com.valneria.vkan.domain.ResultDomain
import com.valneria.vkan.ui.activitys.bind.BindActivity
import com.valneria.vkan.ui.activitys.profile.setting.AboutActivity
import com.valneria.vkan.ui.activitys.profile.view.SettingView
import com.valneria.vkan.ui.activitys.user.manager.PushFactory
import com.valneria.vkan.ui.activitys.user.manager.PushType
import com.valneria.vkan.ui.activitys.user.manager.UserManager
import com.valneria.vkan.ui.dialog.AlertDlgHelper
import com.valneria.vkan.ui.widgets.vkan.VkanWebView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import retrofit2.http.GET

class SettingPresenter(view: SettingView) : BasePresenterImpl<SettingView>(view) {
    /**
     * Rows the view displays. They are replaced only on the main thread by createItemData, and
     * clearData and loadBindInfo change them in place.
     */
    val listData = arrayListOf<SettingItemDomain>()
    /**
     * Created on the first update check and reused for later ones.
     */
    private var update: ApkUpdate? = null
    /**
     * Written by initList on the io thread and read by the main-thread subscriber in
     * createItemData.
     */
    private var builtList = arrayListOf<SettingItemDomain>()

    // Builds the setting items off the main thread, then hands them to the view.
    fun createItemData() {
        //被观察者
        val observable = Observable.just(mView)
        // The map result is discarded. initList builds a new list on the io thread, and the
        // main-thread subscriber copies it into listData and passes that to the view.
        observable.map { mView ->
            initList()
        }           //在新线程处理map操作
                .subscribeOn(Schedulers.io())
                //在主线程接收数据，更新UI
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    listData.clear()
                    listData.addAll(builtList)
                    mView.updateUI(listData)
                }
    }

    /**
     * Runs on the io thread, which keeps the folder-size and preference reads off the main thread.
     * Row order matters: when the user is logged in, the binding row is first.
     */
    private fun initList() {
        // A new list is built so that rebuilding does not duplicate rows.
        val listData = arrayListOf<SettingItemDomain>()
        if (UserManager.getInstance().isLogin()) {
            listData.add(SettingItemDomain("账号绑定", "4", { itemContent ->
                with(mView as Activity) {
                    val intent = Intent(this, BindActivity::class.java)
                    // listData here is the local list. Its elements are the same objects later
                    // copied into the field, so content set by loadBindInfo is what gets passed to
                    // BindActivity.
                    intent.putExtra("extra_data_vkan", listData[0].content as BindDomainData)
                    startActivityForResult(intent, mView.getRequestBindCode())
                }
            }, BindDomainData(), true))
        }

        // The toggle handler saves the Boolean it receives. The row starts from the stored value,
        // which defaults to true.
        listData.add(SettingItemDomain("消息推送", "2", { itemContent ->
            SharePresHelper.setEditor(mView as Context, "IsSendNotification", itemContent)
        }, SharePresHelper.getSharedPreferences(mView as Context, "IsSendNotification", true),
                true))

        listData.add(SettingItemDomain("智库夜间模式", "2", { itemContent ->
            SharePresHelper.setEditor(mView as Context, "night_mode", itemContent)
            // The choice is saved first so it persists, then applied as the default night mode for
            // AppCompat.
            AppCompatDelegate.setDefaultNightMode(
                    if (itemContent)
                        AppCompatDelegate.MODE_NIGHT_YES
                    else
                        AppCompatDelegate.MODE_NIGHT_NO);
        }, SharePresHelper.getSharedPreferences(mView as Context, "night_mode", false)))

        // Measured once, when the list is built. The clear handler captures this value.
        var cacheSize: Long = 0
        cacheSize += FileUtils.getFileFolderSize(PathConfig.UPDATE)
        cacheSize += FileUtils.getFileFolderSize(PathConfig.IMAGE_PATH)
        cacheSize += FileUtils.getFileFolderSize(PathConfig.ROOT_PATH + "/crop")
        val cacheDir = App.context.cacheDir
        cacheSize += FileUtils.getFileSize(File(cacheDir, "picasso-cache"))
        // Integer division runs before the float division. For example, 1,234,567 bytes becomes
        // 1234, then 1.234, shown as "1.23 M".
        listData.add(SettingItemDomain("清理缓存", "1", { itemContent -> clearData(cacheSize) }, String.format("%.2f", cacheSize / 1000 / 1000f) + " M"))

        listData.add(SettingItemDomain("版本更新", "1", { itemContent ->// 版本更新
            update()
        }))

        listData.add(SettingItemDomain("关于我们", "1", { itemContent -> with(mView as Activity) { startActivity(Intent(this, AboutActivity::class.java)) } }))

        if (UserManager.getInstance().isLogin()) {
            listData.add(SettingItemDomain("退出登录", "3", { itemContent ->               // 退出登录
                loginOut()
            }, "", true))
        }
        builtList = listData
    }

    /**
     * Retrofit endpoint for the binding list, created through RxUtil in loadBindInfo.
     */
    interface SettingApi {
        @GET("V30/User/bindList")
        fun getBindList(): Observable<ResultDomain<BindDomainData>>
    }

    /**
     * Requests a token for the device uuid. When data comes back it clears the web cache, stores
     * the returned token, clears the user data, re-registers push and closes the screen.
     */
    private fun loginOut() {
        val loginOut = RxService.createApi(LogoApi::class.java)
        loginOut.getToken(DeviceInfoManager.deviceInfo.uuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : VCommonSubscribe<HttpResultStringDomain>(mView) {
                    override fun onNext(resultStringDomain: HttpResultStringDomain) {
                        // With null data nothing is cleared and the screen stays open.
                        if (resultStringDomain.data != null) {
                            //清除缓存
                            val webView = VkanWebView(mView as Context)
                            webView.getRealWebView()?.clearCache(true)
                            UserManager.getInstance().userToken = resultStringDomain.data.token
                            UserManager.getInstance().clearUserDomain()
                            PushFactory.create(PushType.MI).register()
                            (mView as Activity).finish()
                        }
                    }
                })
    }

    private fun clearData(cacheSize: Long) {
        // A zero or negative size only shows a toast and opens no dialog.
        if (cacheSize <= 0) {
            mView.showToast("没有缓存...")
            return
        }
        AlertDlgHelper.show(mView as Context, "提示",
                "确定要清除所有缓存数据吗?",
                //cancel
                View.OnClickListener { },
                //confirm
                View.OnClickListener {
                    // Runs on the io thread because deleting files and clearing Glide's disk cache
                    // block, and Glide requires the latter off the main thread.
                    Observable.create<Boolean> { e ->
                        FileUtils.clearFolder(File(PathConfig.ROOT_PATH + "/crop"))
                        FileUtils.clearFolder(File(PathConfig.UPDATE))
                        FileUtils.clearFolder(File(PathConfig.IMAGE_PATH))
                        FileUtils.clearFolder(File(App.context.cacheDir, "picasso-cache"))
                        Glide.get(App.context as Context).clearDiskCache()
                        CookieSyncManager.createInstance(mView as Context)
                        CookieManager.getInstance().removeAllCookie()
                        // A failure deleting either database is only printed, so the success path
                        // still runs.
                        try {
                            (mView as Context).deleteDatabase("WebView.db")
                            (mView as Context).deleteDatabase("WebViewCache.db")
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }

                        e.onNext(true)
                        e.onComplete()
                    }.doOnSubscribe {
                        mView.showDialog()
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : VCommonSubscribe<Boolean>(mView) { override fun onNext(o: Boolean) {
                        // Created here on the main thread, as a WebView must be.
                        WebView(App.context as Context).clearCache(true)
                        // Finds the cache row by its label and resets its text.
                        for (item in listData) {
                            if (item.name.equals("清理缓存")) {
                                item.content = "0.00M"
                                mView.updateAdapter()
                            }
                        }
                        mView.dismissDialog()
                    }
                    })
                }

        )
    }


    /**
     * One settings row. itemClick receives a Boolean that only the toggle handlers use. content
     * defaults to an empty string and topSpace to false.
     */
    class SettingItemDomain(val name: String, val itemType: String, val itemClick: (Boolean) -> Unit, var content: Any? = "", val topSpace: Boolean = false)

    private fun update() {
        /**
         * Rapid repeated taps are ignored.
         */
        if (!CommonUtils.isFastClick()) {
            if (update == null) {
                update = ApkUpdate(mView as Context)
            }
            update?.checkUpdate(true, "setting")
        }
    }

    /**
     * Assigned only when a binding result arrives. Reading it before that throws.
     */
    private lateinit var bindDomain: BindDomainData
    fun loadBindInfo() {
        // 我的绑定
        val isLogin = UserManager.getInstance().isLogin()
        if (isLogin) {
            // Only responses with api_status 1 and non-null data reach onNext. Other responses are
            // dropped.
            RxUtil.request(RxUtil.createApi(SettingApi::class.java).getBindList())
                    .filter { input -> input.api_status == 1 && input.data != null }
                    .map { input -> input.data }
                    .subscribe(object : VSimpleSubscribe<BindDomainData>(mView) {
                        override fun onNext(value: BindDomainData) {
                            // If no list has been delivered yet, the result is discarded. Index 0
                            // is the binding row, since the request is made only when logged in.
                            if(listData.size> 0){
                                bindDomain = value
                                listData.get(0).content = value
                                mView.updateAdapter()
                            }
                        }
                    })
        }
    }
}
