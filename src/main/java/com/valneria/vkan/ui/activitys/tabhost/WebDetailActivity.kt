package com.valneria.vkan.ui.activitys.tabhost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseWebActivity
import com.valneria.vkan.base.BaseWebJavaScript
import com.valneria.vkan.base.present.BasePresenter
import com.valneria.vkan.impl.PageLoadErrorListener
import com.valneria.vkan.ui.widgets.vkan.VkanWebView

/**
 * Generic web container: loads the "url" extra in a VkanWebView with the JS bridge, under a title
 * bar showing the "title" extra. Base of WebDetailFullActivity, ThinkBuyDetail and
 * KingDetailsWebActivity.
 */
open class WebDetailActivity : BaseWebActivity<BasePresenter>() {

    @JvmField
    protected var webView: VkanWebView? = null

    override fun getWebView(): VkanWebView? {
        return webView
    }

    override fun getJavaScript(): BaseWebJavaScript {
        return BaseWebJavaScript(this)
    }

    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.activity_web_container, null)
        webView = view.findViewById(R.id.web_view) as VkanWebView
        return view
    }

    override fun initView() {
        setBaseTitleInfo(intent?.getStringExtra("title") ?: "", this)
        val web = webView ?: return
        web.addJavascriptInterface(getJavaScript())
        if (this is PageLoadErrorListener) {
            web.setLoadErrorListener(this)
        }
        val url = getUrl()
        if (url.isNotEmpty()) {
            web.loadUrl(url, true)
        }
    }

    /**
     * The page to show; the "url" extra by default.
     */
    open fun getUrl(): String {
        return intent?.getStringExtra("url") ?: ""
    }

    /**
     * Declared here so a page can reach it through the bridge's callCurrentMethod, which only
     * looks at the concrete class's own methods.
     */
    override fun setShareView(shareStr: String) {
        super.setShareView(shareStr)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val web = webView
        if (keyCode == KeyEvent.KEYCODE_BACK && web != null && web.canGoBack()) {
            web.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView = null
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?, url: String?) {
            if (context == null) return
            val intent = Intent(context, WebDetailActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
