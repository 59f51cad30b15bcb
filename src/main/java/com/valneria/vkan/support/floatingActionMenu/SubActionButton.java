/*
 * Builds a clickable frame that draws an optional background and centres one content view inside
 * it. The builder turns out such buttons with its settings and a 48 dp square size by default.
 */
package com.valneria.vkan.support.floatingActionMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One button of a FloatingActionMenu: a background with a content view centred on it.
 */
public class SubActionButton extends FrameLayout {

    public SubActionButton(Context context, FrameLayout.LayoutParams layoutParams, Drawable backgroundDrawable, View contentView) {
        super(context);
        setLayoutParams(layoutParams);
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }
        setClickable(true);
        if (contentView != null) {
            // A view can have only one parent, so the content view is taken from its old parent
            // before it is added here.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /**
     * Reusable: each build() takes the settings made so far, the content view being the last one
     * set.
     */
    public static class Builder {
        private final Context context;
        private FrameLayout.LayoutParams layoutParams;
        private Drawable backgroundDrawable;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            // 48 dp is 144 px at density 3.
            layoutParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams params) {
            this.layoutParams = params;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public SubActionButton build() {
            // Only the width and height of the set params are kept; margins and gravity are not
            // carried over.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height, Gravity.TOP | Gravity.START);
            Drawable bg = backgroundDrawable;
            // Each button gets its own drawable, made from the shared constant state and mutated.
            // A state or alpha change on one button's background then does not show on the others.
            if (bg != null && bg.getConstantState() != null) {
                bg = bg.getConstantState().newDrawable().mutate();
            }
            // Building twice with the same content view moves that view into the newer button,
            // because the constructor detaches it from the older one.
            return new SubActionButton(context, params, bg, contentView);
        }
    }
}
