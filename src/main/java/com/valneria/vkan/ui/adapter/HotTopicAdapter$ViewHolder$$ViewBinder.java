/*
 * Fills a HotTopicAdapter.ViewHolder with the four views of a topic item: the cover image, and the
 * topic, article count and subscriber count texts. It runs when the holder's constructor calls
 * ButterKnife.bind, and unbind sets all four back to null.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class HotTopicAdapter$ViewHolder$$ViewBinder<T extends HotTopicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image field is bound to the view with id grid_image, so here the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.grid_image, "field 'image'");
    target.image = finder.castView(view, R.id.grid_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_topic, "field 'tv_topic'");
    target.tv_topic = finder.castView(view, R.id.tv_topic, "field 'tv_topic'");
    view = finder.findRequiredView(source, R.id.tv_article, "field 'tv_article'");
    target.tv_article = finder.castView(view, R.id.tv_article, "field 'tv_article'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tv_attention'");
    target.tv_attention = finder.castView(view, R.id.tv_attention, "field 'tv_attention'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.tv_topic = null;
    target.tv_article = null;
    target.tv_attention = null;
  }
}
