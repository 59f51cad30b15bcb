/*
 * Fills the eleven view fields of a recommendation row holder from the row's inflated layout, and
 * clears them again. bind does one lookup and one cast per id, in a fixed order. A missing id
 * stops binding with an error that names the field, so the row layout must contain every id listed
 * here. unbind nulls the same fields so the holder stops referencing the row's views.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class UserRecomentActivity$ViewHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.message.UserRecomentActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the row view that the holder constructor passes to ButterKnife.bind, so each
    // lookup searches only inside that row.
    view = finder.findRequiredView(source, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    target.tv_vkan_name = finder.castView(view, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend'");
    target.tv_recommend = finder.castView(view, R.id.tv_recommend, "field 'tv_recommend'");
    view = finder.findRequiredView(source, R.id.tv_rec_title, "field 'tv_rec_title'");
    target.tv_rec_title = finder.castView(view, R.id.tv_rec_title, "field 'tv_rec_title'");
    view = finder.findRequiredView(source, R.id.iv_article_img, "field 'iv_article_img'");
    target.iv_article_img = finder.castView(view, R.id.iv_article_img, "field 'iv_article_img'");
    view = finder.findRequiredView(source, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    target.iv_vkan_img = finder.castView(view, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    view = finder.findRequiredView(source, R.id.tv_rec_count, "field 'tv_rec_count'");
    target.tv_rec_count = finder.castView(view, R.id.tv_rec_count, "field 'tv_rec_count'");
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tv_read_count'");
    target.tv_read_count = finder.castView(view, R.id.tv_read_count, "field 'tv_read_count'");
    view = finder.findRequiredView(source, R.id.ll_desc, "field 'll_desc'");
    target.ll_desc = finder.castView(view, R.id.ll_desc, "field 'll_desc'");
    // view_divide is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_divide, "field 'view_divide'");
    target.view_divide = view;
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.rl_bottom = finder.castView(view, R.id.rl_bottom, "field 'rl_bottom'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
    target.ll_title = finder.castView(view, R.id.ll_title, "field 'll_title'");
  }

  /**
   * Clears exactly the fields set in bind. A field added to one method needs a matching line in
   * the other.
   */
  @Override public void unbind(T target) {
    target.tv_vkan_name = null;
    target.tv_recommend = null;
    target.tv_rec_title = null;
    target.iv_article_img = null;
    target.iv_vkan_img = null;
    target.tv_rec_count = null;
    target.tv_read_count = null;
    target.ll_desc = null;
    target.view_divide = null;
    target.rl_bottom = null;
    target.ll_title = null;
  }
}
