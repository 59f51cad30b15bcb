package com.valneria.vkan.base;

import android.os.Bundle;
import android.view.View;

import com.valneria.vkan.base.swipeback.SwipeBackActivityBase;
import com.valneria.vkan.base.swipeback.SwipeBackActivityHelper;
import com.valneria.vkan.base.swipeback.SwipeBackLayout;

/**
 * A BaseFragmentActivity that the user can close by dragging it from the left edge.
 */
public abstract class BaseSwipeBackActivity extends BaseFragmentActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mHelper = new SwipeBackActivityHelper(this);
        super.onCreate(savedInstanceState);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        if (v == null && mHelper != null) {
            return (T) mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
