package com.valneria.vkan.ui.activitys.think.view;

/**
 * View contract for the think article detail screen.
 */
public interface ThinkDetailView extends ThinBaseView {

    /**
     * Tints the screen's buttons with the column colour passed in the start intent.
     */
    void setViewColor(int color);
}
