package com.valneria.vkan.ui.widgets;

import android.database.DataSetObserver;

/**
 * Watches the adapter of a HorizontalListView: changed data rebuilds the children at the current
 * offset on the next layout, invalidated data starts again from the first item.
 */
class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView owner;

    HorizontalListViewDataObserver(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        synchronized (owner) {
            owner.needsReset = true;
        }
        owner.invalidate();
        owner.requestLayout();
    }

    @Override
    public void onInvalidated() {
        owner.reset();
        owner.invalidate();
        owner.requestLayout();
    }
}
