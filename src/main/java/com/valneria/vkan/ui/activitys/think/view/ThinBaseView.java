package com.valneria.vkan.ui.activitys.think.view;

import com.valneria.vkan.base.view.BaseView;

/**
 * View contract shared by the think reader screens. The JS bridge (ArticleThinkJavaScript,
 * VkanWebView) calls these with the page's JSON, or with null when a native button asks.
 */
public interface ThinBaseView extends BaseView {

    void shareThinkArticle(String json);

    void includeArticle(String json, boolean isFromJs);

    void startArticleDetail(String json);

    void preViewImages(String json);

    void commentArticle(String json);

    /**
     * Refreshes the floating menu (collect state, comment count).
     */
    void updateButtonMenu();
}
