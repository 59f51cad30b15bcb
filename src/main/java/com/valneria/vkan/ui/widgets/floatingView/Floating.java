/*
 * Shows a short-lived view over an activity. A full-size FrameLayout is added to the window's
 * decor view once and then reused. Each element's view is placed in it, centred over its anchor
 * and moved by the offsets, and the transition's end callback removes it.
 */
package com.valneria.vkan.ui.widgets.floatingView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floats views over an activity (e.g. a "+1" over a like button): each element's view is laid in
 * an overlay on top of the content, centred over its anchor, run through its transition and then
 * removed.
 */
public class Floating {
    private final Activity activity;
    private FrameLayout overlay;

    public Floating(Activity activity) {
        this.activity = activity;
    }

    private FrameLayout overlay() {
        // The overlay is made again once it has been detached, so a removed overlay is never
        // reused.
        if (overlay == null || overlay.getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            overlay = new FrameLayout(activity);
            overlay.setClickable(false);
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return overlay;
    }

    public void startFloating(FloatingElement element) {
        final FrameLayout container = overlay();
        View target = element.targetView;
        if (target == null) {
            // The overlay is passed as parent only so the inflated view gets layout params; the
            // view is added further down.
            target = LayoutInflater.from(activity).inflate(element.targetViewLayoutResId, container, false);
        }
        // A view can have only one parent, so a reused targetView is detached first.
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        // UNSPECIFIED lets the view report the size it wants, which centring needs before any
        // layout pass.
        target.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchor = new int[2];
        int[] base = new int[2];
        element.anchorView.getLocationOnScreen(anchor);
        container.getLocationOnScreen(base);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Subtracting the overlay's screen position gives overlay margins. Example: an anchor at x
        // 300 with width 100, a target of width 40 and the overlay at 0 give 300 + (100 - 40) / 2
        // = 330, so the target spans 330 to 370.
        lp.leftMargin = anchor[0] - base[0] + (element.anchorView.getWidth() - target.getMeasuredWidth()) / 2 + element.offsetX;
        lp.topMargin = anchor[1] - base[1] + (element.anchorView.getHeight() - target.getMeasuredHeight()) / 2 + element.offsetY;
        container.addView(target, lp);
        final View floating = target;
        element.floatingTransition.applyFloating(floating, new Runnable() {
            @Override
            public void run() {
                container.removeView(floating);
            }
        });
    }
}
