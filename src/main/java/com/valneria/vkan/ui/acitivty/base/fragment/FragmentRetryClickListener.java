/*
 * Click listener whose tap, on whatever view it is attached to, calls reload() on the fragment
 * given when it was built.
 */
package com.valneria.vkan.ui.acitivty.base.fragment;

import android.view.View;

class FragmentRetryClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    FragmentRetryClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
    }
}
