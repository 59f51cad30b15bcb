/*
 * Wires the views of one InterestedAdapter row into its holder and releases them again. bind looks
 * up each of the six child views by id and assigns it to the matching holder field, and unbind
 * clears those fields.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class InterestedAdapter$ViewHolder$$ViewBinder<T extends InterestedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, if the id is absent from the row, so the row
    // layout must contain all six ids.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.tv_topic, "field 'tv_topic'");
    target.tv_topic = finder.castView(view, R.id.tv_topic, "field 'tv_topic'");
    view = finder.findRequiredView(source, R.id.tv_article, "field 'tv_article'");
    target.tv_article = finder.castView(view, R.id.tv_article, "field 'tv_article'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tv_attention'");
    target.tv_attention = finder.castView(view, R.id.tv_attention, "field 'tv_attention'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.iv_author, "field 'iv_author'");
    // castView converts the view to the field's declared type, here the CircleImageView used for
    // the author avatar.
    target.iv_author = finder.castView(view, R.id.iv_author, "field 'iv_author'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.iv_cover = null;
    target.tv_topic = null;
    target.tv_article = null;
    target.tv_attention = null;
    target.tv_author = null;
    target.iv_author = null;
  }
}
