/*
 * ButterKnife binder for ArticleCreateActivity: bind looks up nine views by resource id and stores
 * each one in the activity's package-visible field of the same name, and unbind sets those same
 * nine fields back to null. The two methods must list the same fields, so a view added to the
 * layout and the activity needs a line in both.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ArticleCreateActivity$$ViewBinder<T extends ArticleCreateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view under source, then casts it to the field's declared type.
   * The quoted text names the field so that a missing id or a wrong type points at the field that
   * failed. Any one failure stops binding, so later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.et_tjy_content, "field 'et_tjy_content'");
    target.et_tjy_content = finder.castView(view, R.id.et_tjy_content, "field 'et_tjy_content'");
    view = finder.findRequiredView(source, R.id.tv_hint_url, "field 'tv_hint_url'");
    target.tv_hint_url = finder.castView(view, R.id.tv_hint_url, "field 'tv_hint_url'");
    view = finder.findRequiredView(source, R.id.tv_submission, "field 'tv_submission'");
    target.tv_submission = finder.castView(view, R.id.tv_submission, "field 'tv_submission'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_create_vk, "field 'tv_create_vk'");
    target.tv_create_vk = finder.castView(view, R.id.tv_create_vk, "field 'tv_create_vk'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
    view = finder.findRequiredView(source, R.id.iv_publish_article, "field 'iv_publish_article'");
    target.iv_publish_article = finder.castView(view, R.id.iv_publish_article, "field 'iv_publish_article'");
  }

  /**
   * Clears every reference taken in bind, so the activity holds no views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.et_content = null;
    target.et_tjy_content = null;
    target.tv_hint_url = null;
    target.tv_submission = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_create_vk = null;
    target.ll_empty = null;
    target.iv_publish_article = null;
  }
}
