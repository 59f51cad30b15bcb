/*
 * Connects DescActivity's four annotated view fields to views in an inflated layout and clears
 * them again. bind looks up each id on source through the finder, which fails if a view is absent,
 * then casts the view and assigns it. unbind sets every field back to null, so the fields must not
 * be used after it.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class DescActivity$$ViewBinder<T extends DescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back-icon id fills the field named iv_left; the quoted string only labels the field in
    // error messages.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_left'");
    target.iv_left = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_left'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_info, "field 'tv_title_info'");
    target.tv_title_info = (TextView) finder.castView(view, R.id.tv_title_info, "field 'tv_title_info'");
    view = (View) finder.findRequiredView(source, R.id.et_desc, "field 'et_desc'");
    target.et_desc = (EditText) finder.castView(view, R.id.et_desc, "field 'et_desc'");
    view = (View) finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = (TextView) finder.castView(view, R.id.tv_number, "field 'tv_number'");
  }

  @Override public void unbind(T target) {
    target.iv_left = null;
    target.tv_title_info = null;
    target.et_desc = null;
    target.tv_number = null;
  }
}
