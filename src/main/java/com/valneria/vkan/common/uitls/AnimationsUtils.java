/*
 * Fades a View in or out with an AlphaAnimation, cancelling any earlier animation first. Showing
 * returns early if the view is already VISIBLE, and hiding returns early if it is not, so repeated
 * calls do not restart a fade. The hide fade sets GONE only when its animation ends.
 */
package com.valneria.vkan.common.uitls;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 渐显 / 渐隐动画
 */
public class AnimationsUtils {

    /**
     * 渐显。running 为正在运行的旧动画（可为空），会先取消。
     */
    public static void setShowAnimation(AlphaAnimation running, final View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        if (running != null) {
            running.cancel();
        }
        // Clearing before the visibility check removes any alpha still held by an earlier fade.
        view.clearAnimation();
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        // fillAfter keeps the final alpha once the animation ends, so the view does not jump back
        // to its start value.
        animation.setFillAfter(true);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * 渐隐，结束后 GONE。running 为正在运行的旧动画（可为空），会先取消。
     */
    public static void setHideAnimation(AlphaAnimation running, final View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        if (running != null) {
            running.cancel();
        }
        view.clearAnimation();
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the held zero alpha before the view is set to GONE.
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
