/*
 * Carries a FindItemDomain into a fragment: newInstance stores it in the arguments under
 * RESULT_DATA, and initUI reads it back into resultDomain. The view is a single TextView with a
 * fixed label and 2000 px of bottom padding, and the result-handling, loading and setUI hooks have
 * empty bodies.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.domain.find.FindItemDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;

public class SubDetailHotFragment extends BaseFragment {

    private static final String RESULT_DATA = "data";
    private FindItemDomain resultDomain;

    public static SubDetailHotFragment newInstance(FindItemDomain resultDomain) {
        Bundle args = new Bundle();
        args.putSerializable(RESULT_DATA, resultDomain);
        SubDetailHotFragment fragment = new SubDetailHotFragment();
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
        tv.setPadding(0, 100, 0, 2000);
        tv.setText("最热");
        return tv;
    }

    @Override
    protected void initUI() {
        // Reads back the object that newInstance stored under the same key.
        resultDomain = (FindItemDomain) getArguments().getSerializable(RESULT_DATA);
    }

    @Override
    protected void setUI() {

    }


}
