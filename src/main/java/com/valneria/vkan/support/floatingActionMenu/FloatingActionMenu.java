/*
 * Places a list of sub action views around a main view when opened and takes them away when
 * closed, with a flag recording which state holds. open adds each view to the activity's content
 * view, or to the root view when no activity is found, centred on the main view. It then moves
 * each view by translation onto its point on the arc. close sends the views back to the centre and
 * detaches them. Both return at once when the menu is already in the asked state. Both tell the
 * state listener after the flag changes, so isOpen already gives the new state inside the
 * callback.
 */
package com.valneria.vkan.support.floatingActionMenu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu opened by a main action view: its sub action views fly out from the main view's centre
 * onto an arc (startAngle to endAngle, in degrees, 0 pointing right and -90 up, on radius px)
 * laid over the activity, and fly back on close. Tapping the main view toggles it.
 */
public class FloatingActionMenu {
    /**
     * Length in milliseconds of each fly-out and fly-back animation.
     */
    private static final int DURATION = 250;

    private final View mainActionView;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private final List<View> subActionItems;
    private boolean open = false;
    private MenuStateChangeListener stateChangeListener;

    public FloatingActionMenu(View mainActionView, int startAngle, int endAngle, int radius, List<View> subActionItems) {
        this.mainActionView = mainActionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.subActionItems = subActionItems;
        // With a null main view, open never opens the menu, because it returns at once.
        if (mainActionView != null) {
            mainActionView.setClickable(true);
            mainActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(true);
                }
            });
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void toggle(boolean animated) {
        if (open) {
            close(animated);
        } else {
            open(animated);
        }
    }

    private ViewGroup overlay() {
        Context context = mainActionView.getContext();
        // The activity may be wrapped in several layers of context. Base contexts are unwrapped
        // until an Activity turns up or the context is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        return (ViewGroup) mainActionView.getRootView();
    }

    public void open(boolean animated) {
        if (open || mainActionView == null) {
            return;
        }
        ViewGroup overlay = overlay();
        int[] main = new int[2];
        int[] base = new int[2];
        mainActionView.getLocationOnScreen(main);
        overlay.getLocationOnScreen(base);
        // This is the main view's centre in the overlay's coordinates. A main view at screen (900,
        // 1700), 112 px square, over an overlay at (0, 80) gives (956, 1676).
        float cx = main[0] - base[0] + mainActionView.getWidth() / 2f;
        float cy = main[1] - base[1] + mainActionView.getHeight() / 2f;

        int n = subActionItems.size();
        boolean fullCircle = Math.abs(endAngle - startAngle) >= 360;
        // An arc of 360 degrees or more ends where it starts, so the items split it into n equal
        // gaps. A shorter arc puts the first and last items on its two ends, with n - 1 gaps
        // between them. A single item needs no split and takes startAngle.
        int divisions = fullCircle || n <= 1 ? Math.max(1, n) : n - 1;
        for (int i = 0; i < n; i++) {
            View item = subActionItems.get(i);
            // An item can still be attached from an earlier open whose close animation has not
            // ended. It is detached first, because a view that has a parent cannot be added again.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            // A positive size in the item's own params is used as is. Anything else, such as wrap
            // or match parent, falls back to the item's size measured with no limit.
            int w = lp != null && lp.width > 0 ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = lp != null && lp.height > 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (w < 0 || h < 0) {
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            }
            int iw = w > 0 ? w : item.getMeasuredWidth();
            int ih = h > 0 ? h : item.getMeasuredHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iw, ih);
            // The margins centre the item on the main view; the translation set below then moves
            // it onto the arc.
            params.leftMargin = (int) (cx - iw / 2f);
            params.topMargin = (int) (cy - ih / 2f);
            overlay.addView(item, params);

            // With the default arc of 180 to 270 and three items, the angles are 180, 225 and 270
            // degrees. Screen y grows downwards, so 270 points up. At a radius of 200 px the
            // middle item lands at about (-141, -141), up and to the left of the centre.
            double angle = Math.toRadians(startAngle + (endAngle - startAngle) * (double) i / divisions);
            float tx = (float) (radius * Math.cos(angle));
            float ty = (float) (radius * Math.sin(angle));
            if (animated) {
                item.setTranslationX(0);
                item.setTranslationY(0);
                item.setAlpha(0f);
                // The item starts at zero translation and zero alpha, then fades in while it flies
                // from the centre to its arc point.
                item.animate().translationX(tx).translationY(ty).alpha(1f).setDuration(DURATION).start();
            } else {
                item.setTranslationX(tx);
                item.setTranslationY(ty);
                item.setAlpha(1f);
            }
        }
        open = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close(boolean animated) {
        if (!open) {
            return;
        }
        for (final View item : subActionItems) {
            if (animated) {
                item.animate().translationX(0).translationY(0).alpha(0f).setDuration(DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // If the menu was opened again before this animation ended, open
                                // has re-added the item and it must stay.
                                if (!open && item.getParent() != null) {
                                    ((ViewGroup) item.getParent()).removeView(item);
                                }
                            }
                        }).start();
            } else if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
        }
        open = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    public static class Builder {
        private final Context context;
        private int startAngle = 180;
        private int endAngle = 270;
        private int radius;
        private View actionView;
        private final List<View> subActionItems = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
            // The default radius is 100 dp, which is 200 px at density 2.
            this.radius = (int) (100 * context.getResources().getDisplayMetrics().density);
        }

        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder addSubActionView(View subActionView) {
            subActionItems.add(subActionView);
            return this;
        }

        public Builder attachTo(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public FloatingActionMenu build() {
            // The menu keeps this builder's own list, not a copy of it.
            return new FloatingActionMenu(actionView, startAngle, endAngle, radius, subActionItems);
        }
    }
}
