/*
 * Supplies the animators to run on an item view.
 */
package com.valneria.vkan.ui.view.adapter.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
