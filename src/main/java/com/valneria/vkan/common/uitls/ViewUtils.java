/*
 * Null-tolerant helpers to show, hide or find views, and to pick a page's enter and exit
 * animations by transition mode.
 */
package com.valneria.vkan.common.uitls;

import android.app.Activity;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.config.Constants;

/**
 * View 显隐、查找与页面切换动画
 */
public class ViewUtils {

    public static void viewVisible(View view) {
        // setVisibility is called only when the state actually changes; null views are ignored.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void viewGone(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static void viewInvisible(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        // The cast to T is unchecked here. A wrong T fails with ClassCastException where the
        // result is assigned, and a missing id returns null.
        return (T) activity.findViewById(id);
    }

    /**
     * 页面进入动画，mode 为 Constants.TRANSITION_MODE_*（默认 RIGHT：从右侧滑入）
     */
    public static void setOverridePendingTransition(Activity activity, int mode) {
        // overridePendingTransition takes effect only when called right after startActivity, or
        // after finish for the exit variant. The 0 leaves the other page unanimated.
        if (activity == null) return;
        switch (mode) {
            case Constants.TRANSITION_MODE_LEFT:
                activity.overridePendingTransition(android.R.anim.slide_in_left, 0);
                break;
            case Constants.TRANSITION_MODE_RIGHT:
                activity.overridePendingTransition(R.anim.right_in, 0);
                break;
            case Constants.TRANSITION_MODE_TOP:
            case Constants.TRANSITION_MODE_BOTTOM:
            case Constants.TRANSITION_MODE_SCALE:
            case Constants.TRANSITION_MODE_FADE:
                // TOP, BOTTOM, SCALE and FADE all share the platform fade; unknown modes keep the
                // system default animation.
                activity.overridePendingTransition(android.R.anim.fade_in, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 页面退出动画，与同一 mode 的进入动画相反
     */
    public static void setToggleOverridePendingTransition(Activity activity, int mode) {
        if (activity == null) return;
        switch (mode) {
            case Constants.TRANSITION_MODE_LEFT:
                // LEFT pairs slide_in_left on entry with slide_out_right on exit; RIGHT pairs the
                // app's right_in with right_out.
                activity.overridePendingTransition(0, android.R.anim.slide_out_right);
                break;
            case Constants.TRANSITION_MODE_RIGHT:
                activity.overridePendingTransition(0, R.anim.right_out);
                break;
            case Constants.TRANSITION_MODE_TOP:
            case Constants.TRANSITION_MODE_BOTTOM:
            case Constants.TRANSITION_MODE_SCALE:
            case Constants.TRANSITION_MODE_FADE:
                activity.overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
