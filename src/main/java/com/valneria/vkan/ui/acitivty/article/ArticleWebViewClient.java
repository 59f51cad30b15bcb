/*
 * WebViewClient for the article detail page. Links starting with "http" load in the same WebView
 * and nudge the enclosing scroll view, and any other link is stopped. The activity's progress
 * indicator is hidden once a page finishes.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {

    final ArticleDetailActivity activity;

    ArticleWebViewClient(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // "https" also matches this prefix. Schemes such as mailto or tel go to the else branch.
        if (url.startsWith("http")) {
            view.loadUrl(url);
            // This scrolls to the scroll view's own getX/getY position plus 10 pixels on y, not to
            // its current scroll offsets.
            activity.scrollView.smoothScrollTo((int) activity.scrollView.getX(), (int) activity.scrollView.getY() + 10);
        } else {
            view.stopLoading();
        }
        // Returning true in both branches means the WebView never handles a URL by itself; this
        // method alone decides.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default handling cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error);
    }
}
