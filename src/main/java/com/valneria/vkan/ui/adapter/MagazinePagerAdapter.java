/*
 * Supplies a list of BaseFragment pages to a ViewPager and lets the whole list be swapped.
 * setFragments removes the old fragments from the FragmentManager before switching lists.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page from the new
 * list.
 */
package com.valneria.vkan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;

import java.util.List;

public class MagazinePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }

    public MagazinePagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = list;
    }

    public BaseFragment getFragmentAt(int i) {
        // A null list gives no fragment and getCount gives 0, so the pager never asks for a page.
        return this.fragments != null ? fragments.get(i) : null;
    }

    @Override
    public int getCount() {
        return this.fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setFragments(List<BaseFragment> fragmentDatas) {
        if (fragments != null) {
            // FragmentPagerAdapter reattaches fragments it finds by tag, so the old ones are
            // removed first. executePendingTransactions runs the removal now, before
            // notifyDataSetChanged rebuilds the pages. commitAllowingStateLoss lets the commit
            // happen even after the state was saved.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (BaseFragment f : fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragmentDatas;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return super.isViewFromObject(view, o);
    }
}
