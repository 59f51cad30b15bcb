/*
 * Toggles a magazine's expanded flag in SubscribeMagazineAdapter. It first animates the row's
 * expand icon, then lets the adapter redraw the holder for the new state.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.valneria.vkan.domain.home.MagazineDomain;

class ExpandClickListener implements View.OnClickListener {
    final SubscribeMagazineAdapter adapter;
    private final SubscribeMagazineAdapter.ViewHolder holder;
    private final MagazineDomain magazine;

    ExpandClickListener(SubscribeMagazineAdapter adapter, SubscribeMagazineAdapter.ViewHolder holder, MagazineDomain magazine) {
        this.adapter = adapter;
        this.holder = holder;
        this.magazine = magazine;
    }

    @Override
    public void onClick(View view) {
        // Stops any icon animation still running from an earlier click before a new one is set.
        holder.expandIcon.clearAnimation();
        // Chosen before the flag flips: an expanded magazine gets the collapse animation, a
        // collapsed one the expand animation.
        Animation blendAnimation = magazine.isExpand ? adapter.collapseAnimation
                : adapter.expandAnimation;
        holder.expandIcon.setAnimation(blendAnimation);
        blendAnimation.start();
        magazine.isExpand = !magazine.isExpand;
        // Called after the flip, so the adapter sees the new state.
        adapter.updateExpandState(holder, magazine);
    }
}
