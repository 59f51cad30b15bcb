package com.valneria.vkan.ui.acitivty.article.ArticleAdapter;

import android.content.Context;

/**
 * One text row per entry: the "how to post from ..." guides of the dispatch screen.
 */
public class DispatchAdapter extends TextRowAdapter<String> {

    public DispatchAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected CharSequence text(String entry) {
        return entry;
    }
}
