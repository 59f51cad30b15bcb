/*
 * Base screen for article web pages that hangs a radial menu of collect, share, comment and
 * night-mode buttons off a subclass-supplied plus button. Subclasses supply the views, the current
 * article id and the night flag through the abstract methods, and must have those views ready
 * before calling initAction. Opening the menu asks the page for its article id, stores it through
 * setCurrentArticleId, then redraws the collect icon and comment badge from WebViewDataManager.
 * The share, comment and collect actions resolve an article id from page JSON or the presenter.
 * onResume and onPause add and remove the "read_time" statistics params with MessageLoop.
 */
package com.valneria.vkan.ui.activitys.think.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDelegate
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseWebActivity
import com.valneria.vkan.business.share.ShareDialog
import com.valneria.vkan.common.tool.SharePresHelper
import com.valneria.vkan.common.uitls.GsonUtils
import com.valneria.vkan.common.uitls.MessageLoop
import com.valneria.vkan.common.uitls.UIUtils
import com.valneria.vkan.common.uitls.ViewUtils
import com.valneria.vkan.domain.JsImageDomain
import com.valneria.vkan.kotlin.isLogin
import com.valneria.vkan.support.floatingActionMenu.FloatingActionMenu
import com.valneria.vkan.support.floatingActionMenu.SubActionButton
import com.valneria.vkan.ui.activitys.PreviewImageViewActivity
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity
import com.valneria.vkan.ui.activitys.think.presenter.ThinBasePresenter
import com.valneria.vkan.ui.activitys.think.view.ThinBaseView
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager
import com.valneria.vkan.ui.dialog.AddVkanDialog
import com.valneria.vkan.ui.view.badgetextview.MaterialBadgeTextView
import com.valneria.vkan.ui.widgets.vkan.VkanWebView

import org.json.JSONObject

/**
 * V is the view contract and T the presenter bound to it; the class itself also serves as the
 * ThinBaseView whose callbacks the page and presenter drive.
 */
abstract class ThinkBaseActivity<V : ThinBaseView, T : ThinBasePresenter<V>> : BaseWebActivity<T>(),
    ThinBaseView {


    /**
     * Stays null until initAction runs, and is replaced with a new menu each time initAction runs
     * again after a mode change.
     */
    private var actionMenu: FloatingActionMenu? = null


    abstract fun getPlusButton(): FloatingActionButton?

    abstract fun setCurrentArticleId(articleId: String)

    /**
     * Overlay faded in behind the open menu by shadowHolder; tapping it closes the menu.
     */
    abstract fun getShadowView(): View?

    abstract fun setCurrentMode(currentMode: Boolean)

    /**
     * True means night mode; it picks the button drawables in initAction and the flag sent to the
     * page in changeMode.
     */
    abstract fun getCurrentMode(): Boolean

    /**
     * Hidden while the menu is open, and its earlier visibility is restored on close through
     * backButtonStatus.
     */
    abstract fun getToTopButton(): View?

    protected var ivCollect: ImageView? = null

    /**
     * Key for the collect state and comment count lookups; a null id is looked up as "" for the
     * count.
     */
    abstract fun getCurrentArticleId(): String?

    private var msgCountView: MaterialBadgeTextView? = null

    private fun getColumnId(): String? {
        return mPresenter.getColumnId()
    }

    private fun getThinkId(): String? {
        return mPresenter.getThinkId()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the "read_time" params are registered again with the ids
        // current at that moment.
        startTimer()
    }

    fun startTimer() {
        val params = HashMap<String, String>()
        // Missing ids are sent as empty strings, so the map always holds all three keys.
        params["thinktank_id"] = getThinkId() ?: ""
        params["column_id"] = getColumnId() ?: ""
        params["article_id"] = this.getStatisticsArticleId()
        MessageLoop.getInstance().addParams("read_time", params)
    }

    /**
     * Subclasses override this to report an article id for reading statistics; the default reports
     * none.
     */
    open fun getStatisticsArticleId(): String {
        return ""
    }

    override fun startArticleDetail(json: String) {
    }

    override fun onPause() {
        super.onPause()
        // Removes the same key startTimer added, so statistics only cover time while the screen is
        // in the foreground.
        MessageLoop.getInstance().removeParams("read_time")
    }

    /**
     * Builds fresh sub-button views and a new menu on every call, which is how changeMode redraws
     * the buttons with the new mode's colours.
     */
    protected fun initAction() {
        // add action button
        val commentButton = LayoutInflater.from(this).inflate(R.layout.layout_comment, null) as FrameLayout
        msgCountView = commentButton.findViewById<View>(R.id.bv_msgCount) as MaterialBadgeTextView
        val ivShare = ImageView(this)
        ivShare.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_think_detail_share))

        ivCollect = ImageView(this)
        ivCollect?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_think_share))

        val nightMode = ImageView(this)
        nightMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_think_night_mode))

        // Night mode gets darker button backgrounds and badge colour, and the mode button shows
        // the icon for the other mode.
        var bg: Drawable? = null
        if (getCurrentMode()) {
            bg = ContextCompat.getDrawable(this, R.drawable.bg_button_action_night)
            msgCountView?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red_aa))
            nightMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_think_mode))
        } else {
            bg = ContextCompat.getDrawable(this, R.drawable.bg_button_action)
            msgCountView?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red_ff19))
            nightMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_think_night_mode))
        }

        // One builder is reused for all four buttons: background and 45dp size are shared, and
        // only the content view changes before each build.
        val sBuilder = SubActionButton.Builder(this)
                .setBackgroundDrawable(bg)
                .setLayoutParams(FrameLayout.LayoutParams(UIUtils.dp2px(this, 45f), UIUtils.dp2px(this, 45f)))

        // Four sub-buttons sit on a 90-degree arc from -90 to -180 degrees at a 110dp radius
        // around the plus button.
        actionMenu = FloatingActionMenu.Builder(this)
                .setStartAngle(-90)
                .setEndAngle(-180)
                .setRadius(UIUtils.dp2px(this, 110f))
                .addSubActionView(sBuilder.setContentView(ivCollect as View?).build())
                .addSubActionView(sBuilder.setContentView(ivShare as View?).build())
                .addSubActionView(sBuilder.setContentView(commentButton as View?).build())
                .addSubActionView(sBuilder.setContentView(nightMode as View?).build())
                .attachTo(getPlusButton())
                .build()
        actionMenu?.setStateChangeListener(object : FloatingActionMenu.MenuStateChangeListener {
            override fun onMenuOpened(menu: FloatingActionMenu) {
                //是否有收藏
                if (WebViewDataManager.isInclude(getCurrentArticleId())) {
                    ivCollect?.setImageDrawable(ContextCompat.getDrawable(this@ThinkBaseActivity, R.drawable.ic_think_collect))
                } else {
                    ivCollect?.setImageDrawable(ContextCompat.getDrawable(this@ThinkBaseActivity, R.drawable.ic_think_share))
                }
                // The page returns a quoted, escaped JSON string; for example
                // "{\"article_id\":\"12\"}" in quotes loses its backslashes and outer quotes,
                // giving {"article_id":"12"} and the id "12". If parsing fails, an empty id is
                // still stored, and the menu is refreshed either way.
                getWebView()?.loadJsMethod(object : VkanWebView.GetDataListener {
                    override fun onGetData(it: String?) {
                        var articleId = ""
                        if (!it.isNullOrEmpty()) {
                            try {
                                val tempStr = it!!.replace("\\", "")
                                val json = tempStr.substring(1,tempStr.length-1)
                                articleId = JSONObject(json).optString("article_id")
                            } catch (e: Exception) {
                            }
                            setCurrentArticleId(articleId)
                        }
                        updateButtonMenu()
                    }
                }, "getArticleId")

                // Saved before hiding so onMenuClosed can put the to-top button back exactly as it
                // was.
                backButtonStatus = getToTopButton()?.getVisibility() ?: View.GONE
                ViewUtils.viewGone(getToTopButton())
                shadowHolder(true)
                // Rotation is reset first so the plus button always animates from 0 to 45 degrees;
                // closing runs the reverse from 45 to 0.
                getPlusButton()?.setRotation(0f)
                val pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45f)
                val animation = ObjectAnimator.ofPropertyValuesHolder(getPlusButton(), pvhR)
                animation.start()
            }

            override fun onMenuClosed(menu: FloatingActionMenu) {

                getToTopButton()?.setVisibility(backButtonStatus)
                shadowHolder(false)
                getPlusButton()?.setRotation(45f)
                val pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0f)
                val animation = ObjectAnimator.ofPropertyValuesHolder(getPlusButton(), pvhR)
                animation.start()
            }
        })

        commentButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                actionMenu?.close(true)
                commentArticle()
            }
        })

        ivShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                shareThinkArticle()
                actionMenu?.close(true)
            }
        })

        ivCollect?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                includeArticle()
                actionMenu?.close(true)
            }
        })

        nightMode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                actionMenu?.close(true)
                changeMode()

            }
        })

        // A tap on the shadow toggles the menu only while it is open, so it can only close it.
        getShadowView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (actionMenu != null) {
                    if (actionMenu == null || actionMenu!!.isOpen) {
                        actionMenu?.toggle(true)
                    }
                }
            }
        })
    }

    /**
     * The flag is computed before toggling: in day mode (false) the page gets "1" for night,
     * otherwise "0". Only once the page calls back is the mode flipped, saved under "night_mode",
     * applied to AppCompat and the web view background, and the menu rebuilt.
     */
    private fun changeMode() {
        getWebView()?.loadJsMethod(object : VkanWebView.GetDataListener {
            override fun onGetData(it: String?) {
                setCurrentMode(!getCurrentMode())
                SharePresHelper.setEditor("night_mode", getCurrentMode())
                if (getCurrentMode()) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    getWebView()?.setBackgroundColor(resources.getColor(R.color.rec_black_28))
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    getWebView()?.setBackgroundColor(resources.getColor(R.color.color_white))
                }
                initAction()
            }
        }, "setNight", "" + (if (!getCurrentMode()) '1' else '0'))
    }

    /**
     * Nothing happens unless logged in. The id comes from the JSON's article_id, or from the
     * presenter when json is null, and the dialog opens only if the presenter returns share data
     * for that id.
     */
    override fun shareThinkArticle(json: String?) {
        if (isLogin()) {
            var articleId: String? = ""
            if (json == null) {
                articleId = mPresenter.getArticleId()
            } else {
                articleId = JSONObject(json).optString("article_id")
            }
            if (!articleId.isNullOrEmpty()) {
                val shareData = mPresenter.getShareDomain(articleId)
                if (shareData != null) {
                    val shareDialog = ShareDialog.Builder(this)
                            .setShareData(shareData)
                            .create()
                    shareDialog.show()
                }
            }
        }
    }

    /**
     * Parses the page's image JSON and opens the preview, passing the presenter's getLocal value
     * along.
     */
    override fun preViewImages(json: String) {
        val jsImageDomain = GsonUtils.toDomain(json, JsImageDomain::class.java)
        PreviewImageViewActivity.start(this, jsImageDomain, mPresenter.getLocal())
    }

    /**
     * Resolves the id the same way as sharing, but checks login only after that, together with the
     * empty-id check.
     */
    override fun commentArticle(json: String?) {
        var articleId: String? = ""
        if (json == null) {
            articleId = mPresenter.getArticleId()
        } else {
            articleId = JSONObject(json).optString("article_id")
        }
        if (!articleId.isNullOrEmpty() && isLogin()) {
            ArticleCommentActivity.start(this, articleId, ArticleCommentActivity.Type.THINK)
        }
    }

    /**
     * The dialog's tag records where the request came from: "1" for page JavaScript, "0" for the
     * menu button.
     */
    override fun includeArticle(json: String?, isFromJs: Boolean) {
        var articleId: String? = ""
        if (json == null) {
            articleId = mPresenter.getArticleId()
        } else {
            articleId = JSONObject(json).optString("article_id")
        }
        if (!articleId.isNullOrEmpty() && isLogin()) {
            val title = mPresenter.getCurrentTitle(articleId)
            AddVkanDialog(this, articleId, title).setTag(if (isFromJs) "1" else "0").show()
        }
    }

    override fun updateButtonMenu() {
        // Only redraws when no menu exists yet or it is open; a closed menu is refreshed by its
        // own open handler instead.
        if (actionMenu == null || actionMenu!!.isOpen) {
            val drawable: Drawable?
            if (WebViewDataManager.isInclude(getCurrentArticleId())) {
                drawable = ContextCompat.getDrawable(this, R.drawable.ic_think_collect)
            } else {
                drawable = ContextCompat.getDrawable(this, R.drawable.ic_think_share)
            }
            ivCollect?.setImageDrawable(drawable)

            // The cached count drives the badge: "5" shows 5, "150" shows "99+", "0" hides it, and
            // an empty string also hides it.
            val countStr = WebViewDataManager.getCommentCount(getCurrentArticleId() ?: "")
            if (!TextUtils.isEmpty(countStr)) {
                val count = countStr.toInt()
                msgCountView?.setVisibility(if (count > 0) View.VISIBLE else View.GONE)
                msgCountView?.setText(if (count > 99) "99+" else count.toString())
            } else {
                msgCountView?.setVisibility(View.GONE)
            }
        }
    }


    /**
     * Visibility of the to-top button captured when the menu opens; GONE until the first open.
     */
    private var backButtonStatus = View.GONE

    /**
     * Fades the shadow between transparent and the alpha of alpha_50_black over 300ms while
     * keeping its RGB. For example, if that alpha were 128, the background would run from
     * argb(0,r,g,b) to argb(128,r,g,b).
     */
    internal fun shadowHolder(b: Boolean) {

        val mBackgroundColor = ContextCompat.getColor(this, R.color.alpha_50_black)
        val maxAlpha = Color.alpha(mBackgroundColor)
        val red = Color.red(mBackgroundColor)
        val green = Color.green(mBackgroundColor)
        val blue = Color.blue(mBackgroundColor)
        if (b) {
            // Made visible before the fade-in starts so the animation can be seen from its first
            // frame.
            getShadowView()?.visibility = View.VISIBLE
            val showAnimator = ValueAnimator.ofInt(0, maxAlpha)
            showAnimator.duration = 300
            showAnimator.addUpdateListener { animation ->
                val alpha = animation.animatedValue as Int
                getShadowView()?.setBackgroundColor(Color.argb(alpha, red, green, blue))
            }
            showAnimator.start()
        } else {
            val hideAnimator = ValueAnimator.ofInt(maxAlpha, 0)
            hideAnimator.duration = 300
            hideAnimator.addUpdateListener { animation ->
                val alpha = animation.animatedValue as Int
                getShadowView()?.setBackgroundColor(Color.argb(alpha, red, green, blue))
            }
            hideAnimator.start()
            // Added right after start, but still fires because the animation finishes on a later
            // frame; the view is set to GONE only after it has fully faded.
            hideAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    getShadowView()?.visibility = View.GONE
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for this request code may carry a count string under "extra_data_vkan". It is
        // cached for the current article, or under "0" when there is none, so the badge can show
        // it on the next refresh.
        if (requestCode == 2198) {
            val count = data?.getStringExtra("extra_data_vkan")
            if (!count.isNullOrEmpty()) {
                WebViewDataManager.setCommentCount(getCurrentArticleId() ?: "0", count)
            }
        }
    }
}
