/*
 * Copies the four views that TopicFragment marks with @Bind into its fields when bind runs, and
 * clears the same four fields in unbind. For each field, findRequiredView looks the id up in
 * source, and castView converts the result to the field's type. The quoted field names label the
 * messages of both calls.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class TopicFragment$$ViewBinder<T extends TopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tv_topic_desc, "field 'tv_topic_desc'");
    target.tv_topic_desc = finder.castView(view, R.id.tv_topic_desc, "field 'tv_topic_desc'");
    view = finder.findRequiredView(source, R.id.tv_next_step, "field 'tv_next_step'");
    target.tv_next_step = finder.castView(view, R.id.tv_next_step, "field 'tv_next_step'");
    // The view with id R.id.empty goes into the field rl_empry, and the message quotes that field
    // name.
    view = finder.findRequiredView(source, R.id.empty, "field 'rl_empry'");
    target.rl_empry = finder.castView(view, R.id.empty, "field 'rl_empry'");
  }

  /**
   * ButterKnife.unbind in TopicFragment.onDestroy leads here, so the fragment drops its references
   * to these views.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.tv_topic_desc = null;
    target.tv_next_step = null;
    target.rl_empry = null;
  }
}
