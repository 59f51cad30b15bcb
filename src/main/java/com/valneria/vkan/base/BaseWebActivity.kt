/*
 * Hosts a VkanWebView and lets the page drive native actions through operation(). Each numeric
 * OperationDomain type maps to a native action, such as toggling title views, paying, sharing,
 * picking and uploading an image, logging in, or opening another screen. Results go back to the
 * page by calling the JS method named in the command's callBackJSMethod. Some commands call it at
 * once; others store the name in a field (chooseImgJsMethod, loginJsMethod, inviteeMethod) so
 * onActivityResult, the crop upload or statusChanged can call it later. The activity registers as
 * a login-status listener in onCreate and unregisters in onDestroy, and it forwards pause, resume
 * and destroy to the web view.
 */
package com.valneria.vkan.base

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.valneria.vkan.App
import com.valneria.vkan.R
import com.valneria.vkan.api.PayApi
import com.valneria.vkan.api.UploadImage
import com.valneria.vkan.base.present.BasePresenter
import com.valneria.vkan.business.html.rx.VkanSubscribe
import com.valneria.vkan.business.log.LogHelper
import com.valneria.vkan.business.share.ShareDialog
import com.valneria.vkan.common.pay.config.PayConfig
import com.valneria.vkan.common.tool.MyViewTool
import com.valneria.vkan.common.uitls.CommonUtils
import com.valneria.vkan.common.uitls.CropUtils
import com.valneria.vkan.common.uitls.GsonUtils
import com.valneria.vkan.common.uitls.MyViewUtils
import com.valneria.vkan.common.uitls.RxUtil
import com.valneria.vkan.common.uitls.StringUtils
import com.valneria.vkan.common.uitls.ToastSingle
import com.valneria.vkan.common.uitls.UIUtils
import com.valneria.vkan.domain.JsImageDomain
import com.valneria.vkan.domain.ResultDomain
import com.valneria.vkan.domain.forum.Content
import com.valneria.vkan.domain.profile.LoginInfoDomain
import com.valneria.vkan.domain.share.ShareDomain
import com.valneria.vkan.domain.thinktank.ThinkImageScanDomain
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain
import com.valneria.vkan.event.BindEvent
import com.valneria.vkan.event.MessageEvent
import com.valneria.vkan.impl.LoginStatusChangeListener
import com.valneria.vkan.pay.PayType
import com.valneria.vkan.pay.VPay
import com.valneria.vkan.pay.VPayManager
import com.valneria.vkan.pay.hwpay.HwPay
import com.valneria.vkan.ui.activitys.PreviewImageViewActivity
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity
import com.valneria.vkan.ui.activitys.doings.ActivityImageDisplayActivity
import com.valneria.vkan.ui.activitys.login.LoginListener
import com.valneria.vkan.ui.activitys.login.RegisterActivity
import com.valneria.vkan.ui.activitys.login.ThirdTools
import com.valneria.vkan.ui.activitys.profile.InviteActivity
import com.valneria.vkan.ui.activitys.profile.SettingActivity
import com.valneria.vkan.ui.activitys.tabhost.ThinkBuyDetail
import com.valneria.vkan.ui.activitys.user.manager.UserManager
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager
import com.valneria.vkan.ui.dialog.AlertDlgHelper
import com.valneria.vkan.ui.dialog.SimpleDialog
import com.valneria.vkan.ui.dialog.ThinkPayDialog
import com.valneria.vkan.ui.widgets.vkan.VkanWebView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import java.io.File
import java.io.Serializable

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import com.yalantis.ucrop.UCrop

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * webView基础容器类
 */

abstract class BaseWebActivity<T : BasePresenter> : BaseActivity<T>(), Operation, LoginStatusChangeListener {

    /**
     * Subclasses supply the web view and may return null, so every call on it here uses a safe
     * call and does nothing when it is absent.
     */
    abstract fun getWebView(): VkanWebView?

    abstract fun getJavaScript(): BaseWebJavaScript

    /**
     * Callback names saved when a command starts an asynchronous flow: chooseImgJsMethod is read
     * by onFinishedUpdateImg, loginJsMethod by statusChanged.
     */
    private var chooseImgJsMethod: String? = null
    private var loginJsMethod: String? = null

    /**
     * Set only when the user picks the HW_PAY type in the pay dialog, so that onActivityResult can
     * forward results to it; it stays set for later results.
     */
    private var payClient: VPay? = null

    /**
     * Created by setShareView and recoloured by doScenery; while null, those recolour calls do
     * nothing.
     */
    private var shareImage: ImageView? = null

    /**
     * Callback for the invite screen result; it starts as an empty string until openInvitee stores
     * the command's callback.
     */
    private var inviteeMethod: String? = ""

    override fun reInit() {
        WebViewDataManager.reInit()
    }

    /**
     * Reads the "key" and "method_name" entries; a missing entry passes null to the web view.
     */
    override fun addObserver(map: Map<String, String>) {
        getWebView()?.addObserver(map["key"], map["method_name"])
    }

    override fun removeObserver(map: Map<String, String>) {
        getWebView()?.removeObserver(map["key"], map["method_name"])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so the user manager stops calling this activity
        // once it is destroyed.
        UserManager.getInstance().addOnLoginStatusChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        getWebView()?.onPause()
    }

    override fun onResume() {
        super.onResume()
        getWebView()?.onResume()
    }

    override fun onDestroy() {
        getWebView()?.clearResource()
        UserManager.getInstance().removeLoginStatusChangeListener(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handled whatever the resultCode is; with no data or no extra, an empty string is sent to
        // inviteeMethod.
        if (requestCode == InviteActivity.INVITE_REQUEST_CODE) {
            val len = data?.getStringExtra("extra_data_vkan") ?: ""
            getWebView()?.loadJsMethod(VkanWebView.GetDataListener { },
                    inviteeMethod, len)
        }
        // Every result is also offered to the crop handling, and to the HwPay client when one is
        // held; CropUtils decides for itself whether the request code is its own.
        onCrop(requestCode, resultCode, data)
        if (payClient is HwPay) {
            (payClient as HwPay).onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onCrop(requestCode: Int, resultCode: Int, data: Intent?) {
        // On success it resolves the file path, uploads the file as one multipart part whose field
        // name and file name are both the file's name, and maps the response to the first returned
        // file_id.
        CropUtils.onActivityResult(requestCode, resultCode, data, this, object : CropUtils.CropHandler {
            override fun handleCropResult(resultUri: Uri?) {
                if (resultUri != null) {
                    val path = CropUtils.getPath(this@BaseWebActivity, resultUri)
                    if (path.isNullOrEmpty()) return
                    val parts = ArrayList<MultipartBody.Part>()
                    val compressFile = File(path)
                    val requestBody = RequestBody.create(MediaType.parse("image/*"), compressFile)
                    val formData = MultipartBody.Part.createFormData(
                            compressFile.name, compressFile.name, requestBody)
                    parts.add(formData)
                    RxUtil
                            .request(RxUtil.createApi(UploadImage::class.java).upload(parts))
                            .map { result: ResultDomain<HttpUpLoadImgDomain.Data> ->
                                val imgs = result.data?.imgs
                                // Example: imgs [{file_id: 42}, …] gives "42"; null data or an
                                // empty list gives "", which the filter drops, so the page gets no
                                // callback.
                                if (imgs != null && imgs.size > 0) "" + imgs[0].file_id else ""
                            }
                            .filter { !TextUtils.isEmpty(it) }
                            .subscribe({ onFinishedUpdateImg(it) }, { e -> e.printStackTrace() })
                } else {
                    // Reached when the crop handler delivers no result URI.
                    ToastSingle.showToast(App.context, "无法获取该图像路径!")
                }
            }

            override fun handleCropError(e: Intent) {
                // The crop error detail is logged only when it has a message; the toast is shown
                // either way.
                val error = UCrop.getError(e)
                if (error != null && !StringUtils.isEmpty(error.message)) {
                    LogHelper.e(error.message)
                }
                ToastSingle.showToast(App.context, "无法检索裁剪该图像!")
            }
        })
    }


    /**
     * Receives the file_id string from onCrop's upload and passes it to the JS method saved by
     * chooseImgs.
     */
    fun onFinishedUpdateImg(path: String) {
        getWebView()?.loadJsMethod(VkanWebView.GetDataListener { },
                chooseImgJsMethod, path)
    }

    /**
     * Only type 12 sets a non-empty return value; unknown types do nothing and return "".
     */
    override fun operation(domain: OperationDomain): String {
        var result = ""
        when (domain.type) {

            // Only the string "1" hides the view; any other value, such as "2" or an empty string,
            // shows it.
            1 -> // 1返回箭头 。传参为1.2...
                hideBack("1" == domain.parameter)

            2 -> // 2分享按钮 。传参为1.2...
                hideShare("1" == domain.parameter)

            3 -> // 3支付要求 。传参为支付json对象
                pay(domain)

            4 -> // 4 打开分享弹窗 。
                shareArticle(domain.parameter)

            5 -> // 5 打开浮层 。传参为banner对象
                MyViewUtils.startBanner(this, domain.parameter)

            6 -> // 6 打开外链 。传参为链接
                skip(domain.parameter)

            7 -> // 7 修改头像 。
                chooseImgs(domain)

            8 -> // 8 登录 。
                login(domain)

            9 -> // 9 预览图片。
                previewImage(domain.parameter)

            10 -> // 10 发送 BindEvent。
                EventBus.getDefault().post(BindEvent(35))

            11 -> // 11  设置页。
                setting()

            12 -> //12 检测登陆状态 0 未登陆 1已登录 回调
                result = checkLoginStatus(domain)

            13 -> // 13 显示对话框
                if (showDialog(domain)) result = ""

            14 -> // 14 打开浮 发表评论
                startComment(domain)

            15 -> // 15 设置顶部分割线。传参0 显示，1 隐藏
                findViewById<View>(R.id.view_line)?.visibility = if ("1" == domain.parameter) View.GONE else View.VISIBLE

            16 -> // 16 打开图片文章
                showPhotoArticleNew(domain.parameter)

            17 -> // 17 关闭当前web界面。
                finish()

            18 -> // 18 打开买定详情
                openBuyPage(domain)

            19 -> // 19 打开邀请页
                openInvitee(domain)

            20 -> //20 修改背景
                doScenery(domain)
            21 ->//21 请求微信信息
                getWeiXinInfo(domain)

            22 ->//22 打开微信小程序
                {

                // Builds a request that opens the release build of the configured mini program.
                val api = WXAPIFactory.createWXAPI(mActivity, PayConfig.APP_ID);
                val req = WXLaunchMiniProgram.Req();
                req.userName = PayConfig.WINXIN_XIAOCHENGXU_ID; // 填小程序原始id
                // The path is set only when a parameter is given; otherwise the request carries no
                // path.
                if (!TextUtils.isEmpty(domain.parameter)) {
                    req.path = domain.parameter;
                }

                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }

        }
        return result
    }

    //获取微信用户信息
    private fun getWeiXinInfo(domain: OperationDomain?) {
        // Runs only when a callback name exists. On success the login info is serialized with Gson
        // and its JSON is passed to that callback; prepare and failure are ignored, so on failure
        // the page hears nothing.
        val callBackJSMethod = domain?.callBackJSMethod
        if (!TextUtils.isEmpty(callBackJSMethod)) {
            ThirdTools().dealThirdPlatform(
                    this, object : LoginListener() {
                override fun onSuccess(domain: LoginInfoDomain) {
                    val json = GsonUtils.toJson(domain)
                    getWebView()?.loadJsMethod(VkanWebView.GetDataListener { }, callBackJSMethod, json)
                }

                override fun onPrepare() {

                }

                override fun onFailure(msg: String) {

                }

            })
        }
    }

    override fun refreshAll() {
    }

    private fun openInvitee(domain: OperationDomain) {
        // The explain list goes to the invite screen as a Serializable extra, and max_count
        // becomes the "count" extra, defaulting to 6 when it is not an integer. Example: "10"
        // gives 10, "abc" gives 6.
        val invitee = GsonUtils.toDomain(domain.parameter, InviteeDomain::class.java)
        inviteeMethod = domain.callBackJSMethod
        val intent = Intent(this, InviteActivity::class.java)
        intent.putExtra("extra_data_vkan", invitee.explain as Serializable)
        intent.putExtra("count", invitee.max_count?.toIntOrNull() ?: 6)
        startActivityForResult(intent, InviteActivity.INVITE_REQUEST_CODE)
    }

    /**
     * Property names match the JSON keys that Gson fills.
     */
    data class InviteeDomain(
            val invite_code: String,
            val inviter_nickname: String,
            val max_count: String,
            val explain: ArrayList<String>
    )


    private fun doScenery(domain: OperationDomain) {

        val jsonString = domain.parameter
        if (StringUtils.isEmpty(jsonString)) return
        try {
            // getString throws when "scenery" or "color" is missing; the catch below then skips
            // the rest of the command.
            val jsonObject = JSONObject(jsonString)

            val scenery = jsonObject.getString("scenery")
            val color = jsonObject.getString("color")

            val titleView = titleView
            val title = titleView?.findViewById<RelativeLayout>(R.id.rl_title)


            if (!StringUtils.isEmpty(scenery)) {
                val iv_back = title?.findViewById<ImageView>(R.id.iv_back)
                val tv_title = title?.findViewById<TextView>(R.id.tv_title_info)
                val tv_right = title?.findViewById<TextView>(R.id.tv_right)

                // "0" switches the title text, back icon and more icon to the white variants, and
                // "1" to the dark ones; any other value leaves them unchanged.
                if ("0" == scenery) {
                    tv_title?.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_white))
                    tv_right?.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_white))
                    iv_back?.setImageResource(R.drawable.img_back)

                    shareImage?.setImageResource(R.drawable.ic_more_white)

                } else if ("1" == scenery) {
                    tv_title?.setTextColor(ContextCompat.getColor(applicationContext, R.color.rec_black_28))
                    tv_right?.setTextColor(ContextCompat.getColor(applicationContext, R.color.rec_black_28))
                    iv_back?.setImageResource(R.drawable.ic_go_back)

                    shareImage?.setImageResource(R.drawable.ic_more_grey)

                }
            }

            if (!StringUtils.isEmpty(color) && title != null) {

                // parseColor takes strings such as "#RRGGBB"; an invalid value throws and is
                // caught below, after any scenery change has already been applied.
                title.setBackgroundColor(Color.parseColor(color))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * 设置 分享按钮
     */
    open fun setShareView(shareStr: String) {
        // Adds a new share icon to the title's RelativeLayout, aligned to the parent's right and
        // to the top and bottom of iv_back. Each call adds another view and replaces the
        // shareImage reference.
        val ivShare = ImageView(this)
        ivShare.setOnClickListener { shareArticle(shareStr) }
        ivShare.setImageResource(R.drawable.icon_more)
        shareImage = ivShare
        val param = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        param.rightMargin = UIUtils.dp2px(applicationContext, 15f)
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        param.addRule(RelativeLayout.CENTER_HORIZONTAL)
        param.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_back)
        param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_back)
        val titleView = titleView
        val layout = titleView?.findViewById<RelativeLayout>(R.id.rl_title)
        layout?.addView(ivShare, param)
    }


    private fun openBuyPage(domain: OperationDomain?) {
        // A null domain or parameter opens the page with an empty string.
        ThinkBuyDetail.start(this, domain?.parameter
                ?: "")
    }

    /**
     * 展示图集
     *
     * @param json
     */
    fun showPhotoArticleNew(json: String) {
        // isFastClick drops repeated taps; a parse that yields null opens nothing.
        if (!CommonUtils.isFastClick()) {
            val domain = GsonUtils.toDomain(json, ThinkImageScanDomain::class.java)
            if (domain != null) {
                val starter = Intent(this, ActivityImageDisplayActivity::class.java)
                starter.putExtra("extra_data_vkan", domain as Parcelable)
                startActivity(starter)
            }
        }
    }


    /**
     * 检查登录状态
     */
    private fun checkLoginStatus(domain: OperationDomain): String {
        // The state is both returned synchronously and sent to the callback, as "1" or "0".
        val isLogin = if (UserManager.getInstance().isLogin()) 1 else 0
        getWebView()?.loadJsMethod(VkanWebView.GetDataListener { },
                domain.callBackJSMethod, "" + isLogin)
        return "" + isLogin
    }

    /**
     * 弹出小窗
     */
    private fun showDialog(domain: OperationDomain): Boolean {
        // A parse failure returns true and shows no dialog.
        val dialogDomain = GsonUtils.toDomain(domain.parameter, DialogDomain::class.java)
                ?: return true
        // Needs at least two items: index 0 labels and drives the negative button, index 1 the
        // positive button.
        val items = dialogDomain.items
        val data = SimpleDialog.SimpleData(dialogDomain.title, dialogDomain.subtitle,
                items[0].title, items[1].title)
        val dialog = SimpleDialog(this)
        dialog.setData(data)
        dialog.show()
        val rootView = dialog.rootView
        val positiveButton = rootView?.findViewById<TextView>(R.id.btn_pos)
        positiveButton?.isEnabled = true
        positiveButton?.setTextColor(applicationContext.resources.getColor(R.color.rec_black_28))
        positiveButton?.setOnClickListener {
            dialog.dismiss()
            getWebView()?.loadJsMethod(VkanWebView.GetDataListener { }, items[1].jsMethodName)
        }
        val negativeButton = dialog.rootView?.findViewById<View>(R.id.btn_neg)
        negativeButton?.setOnClickListener {
            dialog.dismiss()
            getWebView()?.loadJsMethod(VkanWebView.GetDataListener { }, items[0].jsMethodName)
        }
        return false
    }

    class DialogDomain(var title: String, var subtitle: String, var items: List<ItemsBean>)
    class ItemsBean(var title: String, var jsMethodName: String)

    /**
     * 打开发表评论的界面
     */
    private fun startComment(domain: OperationDomain) {
        /**
         * Type "1" opens the NORMAL comment type; any other value opens THINK.
         */
        val comment = GsonUtils.toDomain(domain.parameter, Comment::class.java)
        if (comment != null) {
            ArticleCommentActivity.start(this, comment.id,
                    if ("1" == comment.type) ArticleCommentActivity.Type.NORMAL else ArticleCommentActivity.Type.THINK)
        }
    }

    class Comment(var type: String, var id: String)

    private fun previewImage(parameter: String) {
        val jsImageDomain = GsonUtils.toDomain(parameter, JsImageDomain::class.java)
        /**
         * The parsed domain is passed straight through, even when parsing yields null.
         */
        PreviewImageViewActivity.start(this@BaseWebActivity, jsImageDomain, null)
    }

    private fun setting() {
        val intent = Intent(this, SettingActivity::class.java)
        startActivity(intent)
    }

    fun login(domain: OperationDomain) {
        // Stores the callback and opens the register screen; the page is answered through
        // statusChanged when the login state changes, not when that screen returns.
        loginJsMethod = domain.callBackJSMethod
        val intent = Intent(this, RegisterActivity::class.java)
        startActivity(intent)
    }

    /**
     * 外站
     */
    fun skip(parameter: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(parameter))
        startActivity(intent)
    }

    fun shareArticle(mJson: String) {
        // Proceeds only when the login check passes. The JSON is first read as a ShareData wrapper
        // and its share field used; otherwise it is read as a plain ShareDomain.
        if (MyViewTool.checkLoginStatus(this)) {
            val shareData = GsonUtils.toDomain(mJson, VkanWebView.ShareData::class.java)
            val shareDomain = shareData?.share ?: GsonUtils.toDomain(mJson, ShareDomain::class.java)
            if (shareDomain != null) {
                ShareDialog.Builder(this)
                        .setShareData(shareDomain)
                        .create()
                        .show()
            }
        }
    }

    fun pay(domain: OperationDomain) {
        // Fetches the pay options for the parameter, shows ThinkPayDialog, then passes the chosen
        // type to payThink. The inner observable emits only from clickItem, so in this code
        // nothing continues until an item is picked.
        RxUtil
                .request(RxUtil.createApi(PayApi::class.java).requestThinkPayList(domain.parameter))
                .flatMap { content: ResultDomain<Content> ->
                    Observable.create(ObservableOnSubscribe<String> { e ->
                        val payDialog = ThinkPayDialog(this, content.data.list, content.data.top_desc)
                        payDialog.setOnClickItemListener(object : ThinkPayDialog.OnClickItem {
                            override fun clickItem(type: String) {
                                // A HW_PAY client is kept so that onActivityResult can forward its
                                // results.
                                if (VPayManager.getInstance().getPayType(type) == PayType.HW_PAY) {
                                    payClient = VPayManager.getInstance().getVPayClient(PayType.HW_PAY)
                                }
                                e.onNext(type)
                                e.onComplete()
                            }
                        })
                        payDialog.show()
                    }).flatMap { type -> VPayManager.getInstance().payThink(domain.parameter, type, this) }
                }
                .filter { it }
                .subscribe(object : VkanSubscribe<Boolean>() {
                    // Reached only for true results because of the filter above. It posts
                    // MessageEvent(36) and calls the callback with no argument.
                    override fun onNext(t: Boolean) {
                        EventBus.getDefault().post(MessageEvent(36))
                        getWebView()?.loadJsMethod(VkanWebView.GetDataListener { }, domain.callBackJSMethod);
                    }

                    override fun onFailed(e: Throwable) {
                        // Errors from the list request or from paying are shown as a toast.
                        showToast(e.message)
                    }
                })
    }

    private fun hideShare(b: Boolean) {
        // Toggles the view with id tv_right; the shareImage icon is not affected.
        findViewById<View>(R.id.tv_right)?.visibility = if (b) View.GONE else View.VISIBLE
    }

    open fun hideBack(b: Boolean) {
        findViewById<View>(R.id.iv_back)?.visibility = if (b) View.GONE else View.VISIBLE
    }

    private fun chooseImgs(domain: OperationDomain?) {
        chooseImgJsMethod = domain?.callBackJSMethod
        // Gallery and camera both go through CropUtils, whose result comes back through
        // onActivityResult to onCrop; the third listener does nothing.
        AlertDlgHelper.show(this,
                View.OnClickListener { CropUtils.cropFromGallery(this) },
                View.OnClickListener { CropUtils.cropFromCamera(this) },
                View.OnClickListener { })
    }

    override fun statusChanged(isLogin: Boolean) {
        // Sends "true" or "false" to loginJsMethod on every login change; if no login command has
        // run, the stored name is null.
        getWebView()?.loadJsMethod(VkanWebView.GetDataListener { }, loginJsMethod, "" + isLogin)
    }
}
