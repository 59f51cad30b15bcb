package com.valneria.vkan.ui.activitys.article.ArticleAdapter;

import android.content.Context;

import com.valneria.vkan.domain.vkan.LabelDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.TextRowAdapter;

/**
 * One text row per label: the search hits the label screen offers to add as chips.
 */
public class LabelAdapter extends TextRowAdapter<LabelDomain> {

    public LabelAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected CharSequence text(LabelDomain entry) {
        return entry.name;
    }
}
