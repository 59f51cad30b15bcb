/*
 * Fills the three views of one article row into an ArticleHolder, and nulls them on unbind.
 * ArticleHolder's constructor calls ButterKnife.bind with the row view as the source, so each
 * inflated row has its holder filled before the adapter touches it.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class SendArticleToSpecialActivity$ArticleHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.home.SendArticleToSpecialActivity.ArticleHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {


        View view;
        // Each lookup fails with the quoted field name if the row layout lacks the id or holds a
        // view of another type there.
        view = finder.findRequiredView(source, R.id.tv_article_title, "field 'tv_article_title'");
        target.tv_article_title = (TextView) finder.castView(view, R.id.tv_article_title, "field 'tv_article_title'");
        view = finder.findRequiredView(source, R.id.iv_isSelected,
                "field 'iv_isSelected'");
        target.iv_isSelected = (ImageView) finder.castView(view, R.id.iv_isSelected,
                "field 'iv_isSelected'");
        view = finder.findRequiredView(source, R.id.ll_article,
                "field 'll_article'");
        target.ll_article = (LinearLayout) finder.castView(view, R.id.ll_article,
                "field 'll_article'");

    }

    @Override
    public void unbind(T target) {
        target.tv_article_title = null;
        target.iv_isSelected = null;
        target.ll_article = null;

    }
}
