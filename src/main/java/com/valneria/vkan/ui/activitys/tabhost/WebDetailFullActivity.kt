/*
 * Shows a web page full screen with no title bar or status bar and no swipe-back, adding a
 * floating back button on the web view that closes the activity. The URL comes only from the "url"
 * extra passed by start, and share views are ignored.
 */
package com.valneria.vkan.ui.activitys.tabhost

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View

import com.valneria.vkan.R
import com.valneria.vkan.common.uitls.UIUtils

class WebDetailFullActivity : WebDetailActivity() {
    override fun isShowTitle(): Boolean {
        return false
    }

    override fun isFullScreamNoStatusBar(): Boolean {
        return true;
    }

    override fun initView() {
        super.initView();
        if (webView != null) {
            // Inflated with the web view as parent but not attached, so addView below attaches it
            // once.
            val image = layoutInflater.inflate(R.layout.view_back, webView, false);
            image.setOnClickListener {
                finish();
            }
            // The cast requires view_back's background to be a GradientDrawable; its fill and 1dp
            // stroke share the half-transparent black color.
            val backDra = image.background as GradientDrawable;
            val color = image.resources.getColor(R.color.alpha_50_black)
            backDra.setColor(color);
            backDra.setStroke(UIUtils.dp2px(baseContext, 1f), color)
            image.background = backDra;
            webView?.addView(image);
        }
    }

    override fun hideBack(b: Boolean) {
        super.hideBack(b)
        val view = findViewById<View>(R.id.ivBack);
        view?.visibility = if (b) View.GONE else View.VISIBLE;
    }

    /**
     * Left empty, so no share view is added here.
     */
    override fun setShareView(shareStr: String) {
    }

    override fun closeSwipeBack(): Boolean {
        return true
    }

    override fun getUrl(): String {
        // An empty string when the activity has no intent or no "url" extra.
        return intent?.getStringExtra("url") ?: "";
    }

    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebDetailFullActivity::class.java);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}
