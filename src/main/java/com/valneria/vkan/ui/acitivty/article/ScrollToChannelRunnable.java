/*
 * Scrolls addVkanScroll horizontally to the stored offset, keeping y at 0. position is an x offset
 * in pixels, as scrollTo takes, not an item index.
 */
package com.valneria.vkan.ui.acitivty.article;

class ScrollToChannelRunnable implements Runnable {

    final ArticleEditActivity activity;
    private final int position;

    ScrollToChannelRunnable(ArticleEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.addVkanScroll.scrollTo(position, 0);
    }
}
