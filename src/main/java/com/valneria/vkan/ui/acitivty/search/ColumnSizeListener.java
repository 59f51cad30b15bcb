/*
 * Sizes magazine grid items from the grid's measured width after each global layout pass and
 * stores the results on the activity.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

class ColumnSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchActivity activity;

    ColumnSizeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Three columns; item height is 14/11 of the item width
        int width = activity.magazineGrid.getMeasuredWidth();
        // Four paddings are subtracted for three columns; width 1080 with padding 12 gives
        // (1080-48)/3 = 344, so the height is 437.
        float itemWidth = (width - activity.padding * 4) / 3.0f;
        activity.itemHeight = (int) (itemWidth * 14 / 11);
        activity.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.itemHeight);
    }
}
