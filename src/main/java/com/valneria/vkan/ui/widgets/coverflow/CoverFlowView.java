package com.valneria.vkan.ui.widgets.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Cover-flow carousel view; a tap on the cover in front is reported to an OnTopViewClickListener.
 */
public class CoverFlowView extends FrameLayout {

    public CoverFlowView(Context context) {
        super(context);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTopViewClickListener {
        /**
         * @param position adapter position of the cover in front
         */
        void onTopViewClick(int position, View v);
    }
}
