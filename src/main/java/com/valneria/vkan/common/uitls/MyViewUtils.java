/*
 * Routes taps on banners, pop-up alerts and message items to the right screen. Each entry point
 * reduces its input to a type plus a URL or content id. adBanner or skipType turns that into an
 * explicit Intent, and start launches it. A target without a usable id or http(s) URL yields a
 * null Intent, and then nothing is launched. Two separate helpers live alongside: a background
 * pass that tidies offline download records at startup, and a shared WebView setup that wires a
 * progress bar and a page-finished callback.
 */
package com.valneria.vkan.common.uitls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.domain.Alert;
import com.valneria.vkan.impl.PageFinishedListener;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.think.ThinkArticleActivity;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Banner / 广告 / 消息的跳转路由：按 type 打开对应页面。
 * <p>
 * banner type：1 网页(url)，2 微刊(content_id)，3 文章(content_id)，4 专题，5 用户(content_id)，
 * -1 公告(url)，-2 品牌(url)，-3 智库文章(content_id)。其他 type 有 http(s) url 时打开网页。
 * <p>
 * 消息 typevalue（skipType）：1 微刊，2 专题，3 文章，4 用户，都以 content_id 为目标。
 * 专题在当前版本没有页面，不跳转。
 */
public class MyViewUtils {

    // ---------- banner ----------

    /**
     * 按 banner 的 type / url / content_id 打开页面；不认识且无网址时不做任何事
     */
    public static void startBanner(Context context, String type, String url, String contentId) {
        if (context == null) return;
        // Only a non-null Intent is launched. An unknown type with no web URL, or an id-based type
        // with an empty content_id, is silently ignored.
        Intent intent = adBanner(context, type, url, contentId);
        if (intent != null) {
            start(context, intent);
        }
    }

    /**
     * banner 对象的 JSON（网页 callOperation 5 传来），字段 type / url / content_id
     */
    public static void startBanner(Context context, String bannerJson) {
        // Keys absent from the JSON come back as null from the map. adBanner treats a null type as
        // unknown and falls back to the URL; a null content_id means no target.
        Map<String, String> map = GsonUtils.toMap(bannerJson, String.class);
        startBanner(context, map.get("type"), map.get("url"), map.get("content_id"));
    }

    /**
     * 弹窗（邀请等）对象里的跳转目标，字段同 banner
     */
    public static void startBanner(Context context, Alert alert) {
        if (alert == null) return;
        // Round-tripping through JSON sends the Alert's serialized type, url and content_id fields
        // through the same key lookup as a banner.
        startBanner(context, GsonUtils.toJson(alert));
    }

    /**
     * 生成 banner 目标页的 Intent；不认识的 type 且没有网址时为 null
     */
    public static Intent adBanner(Context context, String type, String url, String contentId) {
        if (context == null) return null;
        // Trimming lets " 3 " still match case "3". A null type becomes "" and reaches default. So
        // does type "4", which has no case: with an https URL it opens the web page, and with an
        // empty URL it returns null.
        String t = type == null ? "" : type.trim();
        switch (t) {
            case "1":
            case "-1":
            case "-2":
                // These three types need a web URL. A missing or non-http(s) url makes webIntent
                // return null rather than open an empty page.
                return webIntent(context, url);
            case "2":
                return idIntent(context, VkanMainActivity.class, "magazine_id", contentId);
            case "3":
                return idIntent(context, ArticleDetailActivity.class, "article_id", contentId);
            case "5":
                return idIntent(context, UserDetailActivity.class, "user_id", contentId);
            case "-3":
                // Types 3 and -3 both pass the id as article_id; only the target class tells them
                // apart.
                return idIntent(context, ThinkArticleActivity.class, "article_id", contentId);
            default:
                return isWebUrl(url) ? webIntent(context, url) : null;
        }
    }

    // ---------- 消息 ----------

    /**
     * 消息条目的跳转：1 微刊，2 专题（当前版本无页面），3 文章，4 用户
     */
    public static void skipType(String typevalue, String contentId, Context context) {
        // A null typevalue is rejected outright, unlike adBanner where a null type still reaches
        // the URL fallback; messages have no URL fallback at all.
        if (context == null || typevalue == null) return;
        Intent intent = null;
        // Message codes differ from banner codes. Here 1 is a magazine and 4 a user, while banners
        // use 2 and 5. Code 2 and every unlisted code leave intent null.
        switch (typevalue.trim()) {
            case "1":
                intent = idIntent(context, VkanMainActivity.class, "magazine_id", contentId);
                break;
            case "3":
                intent = idIntent(context, ArticleDetailActivity.class, "article_id", contentId);
                break;
            case "4":
                intent = idIntent(context, UserDetailActivity.class, "user_id", contentId);
                break;
            default:
                break;
        }
        if (intent != null) {
            start(context, intent);
        }
    }

    // ---------- 离线智库 ----------

    /**
     * 启动时整理离线智库下载记录（后台线程）：
     * 上次进程中“等待 / 下载中”的任务已不在运行，改为暂停；
     * 标为已完成但解压目录已不存在的记录标为失效。
     */
    public static void checkThinkDownData(Context context) {
        // The scan runs on the shared pool, so database and file-system work stays off the
        // caller's thread. The method returns before any record is changed.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadRecord> records;
                try {
                    records = DownloadRecordHelper.queryAll();
                } catch (RuntimeException e) {
                    return;
                }
                if (ListUtils.isEmpty(records)) return;
                for (DownloadRecord record : records) {
                    int flag = record.getFlag();
                    if (flag == 9991 || flag == 9992) {
                        record.setFlag(9993);
                        // Each changed record is saved on its own, so a pass interrupted midway
                        // keeps the records already converted.
                        DownloadRecordHelper.update(record);
                    } else if (flag == 9995) {
                        String folder = record.getZipFolder();
                        // A completed record with an empty zip folder path is left as is. Only a
                        // non-empty path that no longer names a directory counts as missing, such
                        // as a deleted folder or a path to a plain file.
                        if (!TextUtils.isEmpty(folder) && !new File(folder).isDirectory()) {
                            DownloadRecordHelper.setDownInvaild(record);
                        }
                    }
                }
            }
        });
    }

    // ---------- WebView ----------

    /**
     * 常用 WebView 设置：开启 JS 与 DOM storage，页内打开链接，进度条随加载进度，加载完成回调 listener
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView, final ProgressBar progressBar, final PageFinishedListener listener) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode make pages honour their viewport meta tag and zoom out
        // to fit the WebView's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load clicked links itself instead of handing
                // them to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar reappears at every page start, link navigations included, and the chrome
                // client hides it again once progress reaches 100.
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The listener runs on each onPageFinished callback, after the base class; a null
                // listener is allowed.
                if (listener != null) listener.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Progress runs 0–100, so >= 100 marks a finished load; any lower value keeps
                    // the bar visible.
                    if (newProgress >= 100) progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    // ---------- 内部 ----------

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static Intent webIntent(Context context, String url) {
        if (!isWebUrl(url)) return null;
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("url", url.trim());
        return intent;
    }

    private static Intent idIntent(Context context, Class<?> target, String key, String id) {
        // A null or empty id gives null, which every caller treats as no target.
        if (TextUtils.isEmpty(id)) return null;
        Intent intent = new Intent(context, target);
        intent.putExtra(key, id);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Starting an Activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
