/*
 * Binds the five views of one list row to a CreateVkanStep3.ViewHolder. bind finds each required
 * view by id in the row and casts it into the matching holder field, and unbind clears all five to
 * null. The ViewHolder constructor reaches this binder through ButterKnife.bind, so each inflated
 * row is bound once and then reused through its tag.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateVkanStep3$ViewHolder$$ViewBinder<T extends CreateVkanStep3.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    // rl_root is the row container whose background getView sets to alternating stripes.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.tv_first_word, "field 'tv_first_word'");
    target.tv_first_word = finder.castView(view, R.id.tv_first_word, "field 'tv_first_word'");
  }

  @Override public void unbind(T target) {
    target.iv_img = null;
    target.tv_name = null;
    target.iv_state = null;
    target.rl_root = null;
    target.tv_first_word = null;
  }
}
