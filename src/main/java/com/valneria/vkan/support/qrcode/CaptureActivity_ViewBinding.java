/*
 * Binds seven views of a CaptureActivity to its fields by resource id, and clears those fields
 * again on unbind. The one-argument constructor delegates to the two-argument one, passing the
 * activity's window decor view as the root to search. Each lookup goes through
 * Utils.findRequiredViewAsType, which finds the view under the source and casts it to the given
 * class. unbind may run only once per binding, because the first call drops the target reference
 * and any later call throws.
 */
package com.valneria.vkan.support.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.vkan.R;

public class CaptureActivity_ViewBinding implements Unbinder {

    private CaptureActivity target;

    @UiThread
    public CaptureActivity_ViewBinding(CaptureActivity target) {
        // The decor view is the top of the window's view tree, so every view in the activity's
        // content can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
        this.target = target;

        // The quoted field description is what Butter Knife puts in its error message when the id
        // is missing or the view has a different type.
        target.capturePreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'capturePreview'",
                SurfaceView.class);
        target.captureErrorMask = Utils.findRequiredViewAsType(source, R.id.capture_error_mask, "field 'captureErrorMask'", ImageView.class);
        target.captureScanMask = Utils.findRequiredViewAsType(source, R.id.capture_scan_mask, "field 'captureScanMask'", ImageView.class);
        target.captureCropView = Utils.findRequiredViewAsType(source, R.id.capture_crop_view, "field 'captureCropView'", FrameLayout.class);
        target.captureContainer = Utils.findRequiredViewAsType(source, R.id.capture_container, "field 'captureContainer'", RelativeLayout.class);
        target.capturePictureBtn = Utils.findRequiredViewAsType(source, R.id.capture_picture_btn, "field 'capturePictureBtn'", Button.class);
        target.captureLightBtn = Utils.findRequiredViewAsType(source, R.id.capture_light_btn, "field 'captureLightBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptureActivity target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.target = null;

        target.capturePreview = null;
        target.captureErrorMask = null;
        target.captureScanMask = null;
        target.captureCropView = null;
        target.captureContainer = null;
        target.capturePictureBtn = null;
        target.captureLightBtn = null;
    }
}
