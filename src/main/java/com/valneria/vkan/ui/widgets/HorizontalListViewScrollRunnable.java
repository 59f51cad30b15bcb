package com.valneria.vkan.ui.widgets;

/**
 * One step of a running fling: lays the HorizontalListView out again at the scroller's offset.
 */
class HorizontalListViewScrollRunnable implements Runnable {
    final HorizontalListView owner;

    HorizontalListViewScrollRunnable(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestLayout();
    }
}
