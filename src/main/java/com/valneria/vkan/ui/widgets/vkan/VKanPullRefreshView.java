package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh frame: a SwipeRefreshLayout whose spinner is drawn in the app colour.
 * Pulling down past the start of its content calls the OnRefreshListener; setRefreshing(false)
 * hides the spinner when the load is done.
 */
public class VKanPullRefreshView extends SwipeRefreshLayout {

    public VKanPullRefreshView(Context context) {
        this(context, null);
    }

    public VKanPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(Color.parseColor("#FCA10F"));
    }
}
