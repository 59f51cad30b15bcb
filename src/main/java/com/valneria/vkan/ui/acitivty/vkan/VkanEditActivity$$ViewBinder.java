/*
 * Connects VkanEditActivity's annotated view fields to views found by resource id in the given
 * source, and clears them again on unbind. bind must run before any of these fields is read. Each
 * lookup is required, so an absent id stops binding rather than leaving a null field.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class VkanEditActivity$$ViewBinder<T extends VkanEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the required view and then casts it to the field's declared type. The quoted
    // string names the field in any failure message.
    view = finder.findRequiredView(source, R.id.tv_vkanconfirm_change, "field 'tv_vkanconfirm_change'");
    target.tv_vkanconfirm_change = finder.castView(view, R.id.tv_vkanconfirm_change, "field 'tv_vkanconfirm_change'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    target.iv_vkan_img = finder.castView(view, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    // The EditText field et_vkan_name takes the view whose id is tv_vkan_name. et_vkan_desc below
    // is bound the same way, from tv_vkan_desc.
    view = finder.findRequiredView(source, R.id.tv_vkan_name, "field 'et_vkan_name'");
    target.et_vkan_name = finder.castView(view, R.id.tv_vkan_name, "field 'et_vkan_name'");
    view = finder.findRequiredView(source, R.id.tv_vkan_desc, "field 'et_vkan_desc'");
    target.et_vkan_desc = finder.castView(view, R.id.tv_vkan_desc, "field 'et_vkan_desc'");
    view = finder.findRequiredView(source, R.id.tv_column_create, "field 'tv_column_create'");
    target.tv_column_create = finder.castView(view, R.id.tv_column_create, "field 'tv_column_create'");
  }

  /**
   * Drops all seven bound references, so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.tv_vkanconfirm_change = null;
    target.listView = null;
    target.iv_photo = null;
    target.iv_vkan_img = null;
    target.et_vkan_name = null;
    target.et_vkan_desc = null;
    target.tv_column_create = null;
  }
}
