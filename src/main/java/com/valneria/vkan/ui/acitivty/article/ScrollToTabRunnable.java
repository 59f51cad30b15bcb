/*
 * Scrolls addVkanEditScroll horizontally to the stored offset, keeping y at 0. position is a pixel
 * offset for scrollTo, not a tab index.
 */
package com.valneria.vkan.ui.acitivty.article;

class ScrollToTabRunnable implements Runnable {

    final ArticleEditActivity activity;
    private final int position;

    ScrollToTabRunnable(ArticleEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.addVkanEditScroll.scrollTo(position, 0);
    }
}
