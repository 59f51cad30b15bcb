/*
 * Routes every link followed inside the detail page's web view back into the same view. The
 * request headers from HttpRequester are added only when the link's host matches the host of the
 * stored API address.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valneria.vkan.business.http.ApiUrls;
import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.AppStorage;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

final class DetailWebViewClient extends WebViewClient {

    final WebDetailActivity activity;


    DetailWebViewClient(WebDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (isApiHost(view, url)) {
            view.loadUrl(url, HttpRequester.getHeaders());
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView the load was handled here, since loadUrl has already
        // been called.
        return true;
    }

    private boolean isApiHost(WebView view, String url) {
        String apiUrl = SharedPreferencesTool.getSharedPreferences(view.getContext(),
                AppStorage.prefSwitchIp,
                ApiUrls.defaultHost);
        String apiHost = apiUrl == null ? null : Uri.parse(apiUrl).getHost();
        String host = url == null ? null : Uri.parse(url).getHost();
        // A null host on either side gives false, so such links load without the extra headers;
        // the host match ignores case.
        return host != null && apiHost != null && host.equalsIgnoreCase(apiHost);
    }
}
