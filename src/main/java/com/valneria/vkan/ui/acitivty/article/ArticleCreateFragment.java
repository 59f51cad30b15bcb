/*
 * A fragment for creating an article that so far only inflates its layout. Loading, reload, HTTP
 * result handling and the resume and visibility hooks do nothing beyond what BaseFragment does.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;

public class ArticleCreateFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root element's layout_ attributes are not
        // applied. The view is also kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_articlecreate, null);
        return rootView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void handleHttpResult(int subId, int api_id, Object data) {

    }

    @Override
    protected void reload() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }
}
