package com.valneria.vkan.ui.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The older web screens' WebView (WebDetailActivity). The page's script marks through
 * WebViewClickListener.isJs that it has handled a tap or close itself.
 */
public class MultiWebView extends WebView {

	public MultiWebView(Context context) {
		super(context);
	}

	public MultiWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class WebViewClickListener {
		/** Set when the page's script has handled the last tap / close itself. */
		public static boolean isJs;
	}
}
