/*
 * Wires each view of the topic create/edit screen into the matching field of a
 * CreateEditTopicActivity. bind looks up every required view by id in the source and casts it to
 * the field's type. unbind clears the same seven fields so the activity no longer holds the views.
 * bind must run before the activity touches these fields, because they stay null until then.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateEditTopicActivity$$ViewBinder<T extends CreateEditTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name is
    // what its error message reports. castView likewise reports a view of the wrong type, so a
    // layout change that renames or retypes a view fails here at bind time.
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete'");
    target.tv_complete = (TextView) finder.castView(view, R.id.tv_complete, "field 'tv_complete'");
    view = finder.findRequiredView(source, R.id.et_topic_name, "field 'et_topic_name'");
    target.et_topic_name = (EditText) finder.castView(view, R.id.et_topic_name, "field 'et_topic_name'");
    view = finder.findRequiredView(source, R.id.et_topic_desc, "field 'et_topic_desc'");
    target.et_topic_desc = (EditText) finder.castView(view, R.id.et_topic_desc, "field 'et_topic_desc'");
    view = finder.findRequiredView(source, R.id.iv_topic_bgimg, "field 'iv_topic_bgimg'");
    target.iv_topic_bgimg = (ImageView) finder.castView(view, R.id.iv_topic_bgimg, "field 'iv_topic_bgimg'");
    view = finder.findRequiredView(source, R.id.iv_topic_img, "field 'iv_topic_img'");
    target.iv_topic_img = (ImageView) finder.castView(view, R.id.iv_topic_img, "field 'iv_topic_img'");
    view = finder.findRequiredView(source, R.id.iv_create_topic_bg, "field 'iv_create_topic_bg'");
    target.iv_create_topic_bg = (ImageView) finder.castView(view, R.id.iv_create_topic_bg, "field 'iv_create_topic_bg'");
    view = finder.findRequiredView(source, R.id.cb_switch, "field 'cb_switch'");
    target.cb_switch = (CheckBox) finder.castView(view, R.id.cb_switch, "field 'cb_switch'");
  }

  /**
   * Nulls exactly the fields bind set, so a newly bound field has to be added to both methods.
   */
  @Override public void unbind(T target) {
    target.tv_complete = null;
    target.et_topic_name = null;
    target.et_topic_desc = null;
    target.iv_topic_bgimg = null;
    target.iv_topic_img = null;
    target.iv_create_topic_bg = null;
    target.cb_switch = null;
  }
}
