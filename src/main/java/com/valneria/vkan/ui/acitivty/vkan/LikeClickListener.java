/*
 * Handles the like button of one article row. After a login check it flips the article's like
 * flag, adjusts its count and redraws the row's count and icon. It then hands the article to the
 * detail activity's praiseArticle.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.home.ArticleDomain;

class LikeClickListener implements View.OnClickListener {
    final VkanDetailActivity.ArticleAdapter adapter;
    private final ArticleDomain domain;
    private final VkanDetailActivity.ArticleAdapter.ArticleViewHolder holder;

    LikeClickListener(VkanDetailActivity.ArticleAdapter adapter, ArticleDomain domain, VkanDetailActivity.ArticleAdapter.ArticleViewHolder holder) {
        this.adapter = adapter;
        this.domain = domain;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When checkLogin returns false, neither the article nor the row changes.
        if (ActionRouter.checkLogin(adapter.activity.context)) {
            // Toggle the like state locally, then report it
            domain.is_like = (domain.is_like + 1) % 2;
            // With is_like 0 the toggle gives (0+1)%2 = 1 and the count rises, for example from 5
            // to 6. With is_like 1 it gives 0 and the count drops back.
            if (domain.is_like == 1) {
                domain.like_count++;
            } else {
                domain.like_count--;
            }

            holder.tv_praise_num.setText(new StringBuilder(String.valueOf(domain.like_count)).toString());
            holder.iv_praise.setSelected(domain.is_like == 1);
            // The row already shows the new state before praiseArticle is called.
            adapter.activity.praiseArticle(domain);
        }
    }
}
