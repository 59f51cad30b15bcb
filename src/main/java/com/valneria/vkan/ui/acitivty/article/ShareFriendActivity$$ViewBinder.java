/*
 * ButterKnife binder that fills the four views of ShareFriendActivity. bind looks up each view by
 * id with findRequiredView, which fails when the layout lacks that id, then casts it into the
 * matching field; unbind sets the same four fields back to null.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ShareFriendActivity$$ViewBinder<T extends ShareFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field and is only used in the error raised when the view is
    // missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.iv_share_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_share_close, "field 'iv_close'");
    view = finder.findRequiredView(source, R.id.et_share_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_share_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.lv_share_friend, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_share_friend, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
  }

  @Override
  public void unbind(T target) {
    // Releases the view references so the activity no longer holds them after unbinding.
    target.iv_close = null;
    target.et_content = null;
    target.lv = null;
    target.tv_share = null;
  }
}
