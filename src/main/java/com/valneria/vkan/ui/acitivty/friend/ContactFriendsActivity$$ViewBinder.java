/*
 * Looks up each view the activity needs by its resource id inside the given source and stores it
 * in the matching field of the target, casting it to the field's widget type unless the field is a
 * plain View. bind must run after the layout is set so every id can be found; findRequiredView
 * throws with the given field description when an id is missing. unbind clears all ten fields
 * again so the target stops holding its views.
 */
package com.valneria.vkan.ui.acitivty.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.PullToRefreshPinnedHeaderListView;
import com.valneria.vkan.ui.widgets.SideBar;

public class ContactFriendsActivity$$ViewBinder<T extends ContactFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.perantView, "field 'perantView'");
    target.perantView = (ViewGroup) finder.castView(view, R.id.perantView, "field 'perantView'");
    view = finder.findRequiredView(source, R.id.tv_empty_result, "field 'tv_empty_result'");
    target.tv_empty_result = (TextView) finder.castView(view, R.id.tv_empty_result, "field 'tv_empty_result'");
    view = finder.findRequiredView(source, R.id.fl_search, "field 'fl_search'");
    // fl_search, rl_open_contact and btn_open are declared as plain View, so the found view is
    // stored without a cast.
    target.fl_search = view;
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    target.sideBar = (SideBar) finder.castView(view, R.id.sideBar, "field 'sideBar'");
    // The id and field name differ here: lv_pinned fills mPullRefreshListView, and the description
    // names the field, so an error message points at the field rather than the id.
    view = finder.findRequiredView(source, R.id.lv_pinned, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshPinnedHeaderListView) finder.castView(view, R.id.lv_pinned, "field 'mPullRefreshListView'");
    view = finder.findRequiredView(source, R.id.rl_open_contact, "field 'rl_open_contact'");
    target.rl_open_contact = view;
    view = finder.findRequiredView(source, R.id.btn_open, "field 'btn_open'");
    target.btn_open = view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'et_search_input'");
    target.et_search_input = (EditText) finder.castView(view, R.id.et_search_input, "field 'et_search_input'");
    view = finder.findRequiredView(source, R.id.lv_search_result, "field 'lv_search_result'");
    target.lv_search_result = (ListView) finder.castView(view, R.id.lv_search_result, "field 'lv_search_result'");
  }

  @Override public void unbind(T target) {
    target.perantView = null;
    target.tv_empty_result = null;
    target.fl_search = null;
    target.sideBar = null;
    target.mPullRefreshListView = null;
    target.rl_open_contact = null;
    target.btn_open = null;
    target.iv_delete = null;
    target.et_search_input = null;
    target.lv_search_result = null;
  }
}
