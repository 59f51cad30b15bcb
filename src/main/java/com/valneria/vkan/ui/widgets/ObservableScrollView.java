package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    public interface OnScrollListener {

        void onScrolled(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);

    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super, so the listener sees the new offsets l and t, along with the previous
        // ones.
        if(scrollListener != null) scrollListener.onScrolled(this, l, t, oldl, oldt);
    }

}
