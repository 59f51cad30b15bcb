/*
 * Builds a fragment whose view is one TextView with a fixed label. newInstance attaches an empty
 * argument bundle, and the loading, result-handling, initUI and setUI hooks inherited from
 * BaseFragment have empty bodies.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;

public class SubDetailUserFragment extends BaseFragment {

    public static SubDetailUserFragment newInstance() {
        Bundle args = new Bundle();
        SubDetailUserFragment fragment = new SubDetailUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleHttpResult(int resultFlag, int webFlag, Object obDomain) {

    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        TextView tv = new TextView(ct);
        tv.setText("用户列表");
        return tv;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void setUI() {

    }
}
