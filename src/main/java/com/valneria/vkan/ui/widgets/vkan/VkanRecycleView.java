/*
 * A RecyclerView with the overscroll effect and the vertical scrollbar turned off. It fulfils the
 * ScrollView contract by keeping a single listener reference that setOnScrollListener replaces and
 * removeScrollListener clears.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class VkanRecycleView extends RecyclerView implements ScrollView {

    // Fully qualified: RecyclerView's own nested OnScrollListener would shadow it
    private com.valneria.vkan.ui.widgets.vkan.OnScrollListener listener;

    public VkanRecycleView(Context context) {
        // Both shorter constructors pass through the three-argument one, so the display settings
        // always apply.
        this(context, null);
    }

    public VkanRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VkanRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
    }


    @Override
    public void setOnScrollListener(com.valneria.vkan.ui.widgets.vkan.OnScrollListener listener) {
        // Replaces any listener already held; only one is kept.
        this.listener = listener;
    }

    @Override
    public void removeScrollListener() {
        listener = null;
    }

}
