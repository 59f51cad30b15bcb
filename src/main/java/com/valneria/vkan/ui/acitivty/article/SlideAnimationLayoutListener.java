/*
 * On each global layout pass, rebuilds the show and hide slide animations for the detail screen's
 * vkan list from that view's current height.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;

class SlideAnimationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ArticleDetailActivity activity;

    SlideAnimationLayoutListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = activity.vkanListLayout.getHeight();

        // For example, with a height of 300 px, show moves the view from 300 px below up to its
        // place, and hide moves it from its place down 300 px, both over delayMillis.
        activity.showAnimation = new TranslateAnimation(0, 0, height, 0);
        activity.hideAnimation = new TranslateAnimation(0, 0, 0, height);
        activity.showAnimation.setDuration(activity.delayMillis);
        activity.hideAnimation.setDuration(activity.delayMillis);
    }
}
