/*
 * Serves a list of fragments to a pager, with optional tab titles. Returning POSITION_NONE makes
 * the pager rebuild its pages on each notifyDataSetChanged. setFragments first removes the old
 * fragments from the manager so the new list can take their place.
 */
package com.valneria.vkan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragments;

    private String[] titles;
    private FragmentManager fm;

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fm = fm;
        mFragments = fragments;
    }

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        this(fm, fragments);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int pos) {
        // With no list there is no page, matching a count of zero.
        return mFragments != null ? mFragments.get(pos) : null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setFragments(List<Fragment> fragments) {
        if (mFragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : mFragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Carries out the removal at once, so the old fragments are gone before
            // notifyDataSetChanged asks for pages; FragmentPagerAdapter looks up existing
            // fragments by position and would otherwise reattach the old ones.
            fm.executePendingTransactions();
        }
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short title array gives null for any position past its end.
        return titles != null && titles.length > position ? titles[position] : null;
    }
}
