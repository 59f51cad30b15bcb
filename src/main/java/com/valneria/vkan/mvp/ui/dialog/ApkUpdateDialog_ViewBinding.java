/*
 * Binds ApkUpdateDialog's view fields by id from a source view and routes clicks on the cancel,
 * background and confirm views to OnItemClick. Each click listener is a DebouncingOnClickListener,
 * and the clicked views are kept so unbind can detach them. unbind nulls every bound field and
 * listener and may run only once.
 */
package com.valneria.vkan.mvp.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.vkan.R;

public class ApkUpdateDialog_ViewBinding implements Unbinder {
  private ApkUpdateDialog target;

  private View view2131297255;

  private View view2131297254;

  private View view2131297261;

  @UiThread
  public ApkUpdateDialog_ViewBinding(ApkUpdateDialog target) {
    // Uses the dialog window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApkUpdateDialog_ViewBinding(final ApkUpdateDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, so the
    // layout and the fields must stay in step.
    target.ly_apk_update = Utils.findRequiredViewAsType(source, R.id.ly_apk_update, "field 'ly_apk_update'", LinearLayout.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ly_button, "field 'ly_button'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txt_cancel' and method 'OnItemClick'");
    target.txt_cancel = Utils.castView(view, R.id.txt_cancel, "field 'txt_cancel'", TextView.class);
    view2131297255 = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so one double tap does not run OnItemClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnItemClick(clickedView);
      }
    });
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    view = Utils.findRequiredView(source, R.id.txt_backstage, "field 'txt_backstage' and method 'OnItemClick'");
    target.txt_backstage = Utils.castView(view, R.id.txt_backstage, "field 'txt_backstage'", TextView.class);
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnItemClick(clickedView);
      }
    });
    target.txt_var_name = Utils.findRequiredViewAsType(source, R.id.txt_var_name, "field 'txt_var_name'", TextView.class);
    // txt_sure has no field in the dialog; only its click is bound.
    view = Utils.findRequiredView(source, R.id.txt_sure, "method 'OnItemClick'");
    view2131297261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnItemClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkUpdateDialog target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ly_apk_update = null;
    target.txt_content = null;
    target.pb_loading = null;
    target.ly_button = null;
    target.txt_cancel = null;
    target.view_line = null;
    target.txt_backstage = null;
    target.txt_var_name = null;

    // Clearing the listeners drops their references to the dialog so it can be released.
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131297261.setOnClickListener(null);
    view2131297261 = null;
  }
}
