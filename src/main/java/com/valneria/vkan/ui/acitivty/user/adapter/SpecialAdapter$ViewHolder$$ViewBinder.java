/*
 * Fills the view fields of a SpecialAdapter.ViewHolder from an inflated row layout, and clears
 * them again. bind looks up each id in source through the Finder, which requires the view to be
 * present, then casts it to the field's declared type; unbind sets the same seventeen fields back
 * to null. The ViewHolder constructor reaches this class through ButterKnife.bind.
 */
package com.valneria.vkan.ui.acitivty.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

/**
 * The type bound lets one binder serve ViewHolder and any subclass, with the fields written
 * straight onto the target.
 */
public class SpecialAdapter$ViewHolder$$ViewBinder<T extends SpecialAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup, each found view being stored on the target before the
    // next search.
    View view;
    // The description string names the target field, so a missing id produces an error that points
    // at the field rather than only a numeric id.
    view = finder.findRequiredView(source, R.id.ll_create_topic, "field 'll_create_topic'");
    target.ll_create_topic = finder.castView(view, R.id.ll_create_topic, "field 'll_create_topic'");
    view = finder.findRequiredView(source, R.id.ll_special1, "field 'll_special1'");
    target.ll_special1 = finder.castView(view, R.id.ll_special1, "field 'll_special1'");
    view = finder.findRequiredView(source, R.id.tv_special_picname1, "field 'tv_special_picname1'");
    target.tv_special_picname1 = finder.castView(view, R.id.tv_special_picname1, "field 'tv_special_picname1'");
    view = finder.findRequiredView(source, R.id.tv_special_name1, "field 'tv_special_name1'");
    target.tv_special_name1 = finder.castView(view, R.id.tv_special_name1, "field 'tv_special_name1'");
    view = finder.findRequiredView(source, R.id.iv_special_img1, "field 'iv_special_img1'");
    target.iv_special_img1 = finder.castView(view, R.id.iv_special_img1, "field 'iv_special_img1'");
    view = finder.findRequiredView(source, R.id.tv_articlecount1, "field 'tv_articlecount1'");
    target.tv_articlecount1 = finder.castView(view, R.id.tv_articlecount1, "field 'tv_articlecount1'");
    view = finder.findRequiredView(source, R.id.tv_guanzhu1, "field 'tv_guanzhu1'");
    target.tv_guanzhu1 = finder.castView(view, R.id.tv_guanzhu1, "field 'tv_guanzhu1'");
    view = finder.findRequiredView(source, R.id.ll_special2, "field 'll_special2'");
    target.ll_special2 = finder.castView(view, R.id.ll_special2, "field 'll_special2'");
    view = finder.findRequiredView(source, R.id.tv_special_picname2, "field 'tv_special_picname2'");
    target.tv_special_picname2 = finder.castView(view, R.id.tv_special_picname2, "field 'tv_special_picname2'");
    view = finder.findRequiredView(source, R.id.tv_special_name2, "field 'tv_special_name2'");
    target.tv_special_name2 = finder.castView(view, R.id.tv_special_name2, "field 'tv_special_name2'");
    view = finder.findRequiredView(source, R.id.iv_special_img2, "field 'iv_special_img2'");
    target.iv_special_img2 = finder.castView(view, R.id.iv_special_img2, "field 'iv_special_img2'");
    view = finder.findRequiredView(source, R.id.tv_articlecount2, "field 'tv_articlecount2'");
    target.tv_articlecount2 = finder.castView(view, R.id.tv_articlecount2, "field 'tv_articlecount2'");
    // view_bottom is declared as a plain View, so it is assigned without the castView step the
    // other fields use.
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    target.view_bottom = view;
    view = finder.findRequiredView(source, R.id.tv_guanzhu2, "field 'tv_guanzhu2'");
    target.tv_guanzhu2 = finder.castView(view, R.id.tv_guanzhu2, "field 'tv_guanzhu2'");
    // The layout id rl_more feeds the field rl_more1; the description follows the field name, not
    // the id.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more1'");
    target.rl_more1 = finder.castView(view, R.id.rl_more, "field 'rl_more1'");
    view = finder.findRequiredView(source, R.id.rl_more2, "field 'rl_more2'");
    target.rl_more2 = finder.castView(view, R.id.rl_more2, "field 'rl_more2'");
    view = finder.findRequiredView(source, R.id.rl_placeholder, "field 'rl_placeholder'");
    target.rl_placeholder = finder.castView(view, R.id.rl_placeholder, "field 'rl_placeholder'");
  }

  /**
   * Nulling each field releases the row's views; the holder must be bound again before any of its
   * views is touched.
   */
  @Override public void unbind(T target) {
    target.ll_create_topic = null;
    target.ll_special1 = null;
    target.tv_special_picname1 = null;
    target.tv_special_name1 = null;
    target.iv_special_img1 = null;
    target.tv_articlecount1 = null;
    target.tv_guanzhu1 = null;
    target.ll_special2 = null;
    target.tv_special_picname2 = null;
    target.tv_special_name2 = null;
    target.iv_special_img2 = null;
    target.tv_articlecount2 = null;
    target.view_bottom = null;
    target.tv_guanzhu2 = null;
    target.rl_more1 = null;
    target.rl_more2 = null;
    target.rl_placeholder = null;
  }
}
