package com.valneria.vkan.ui.acitivty.search;

import android.widget.RadioGroup;

import com.valneria.vkan.R;

/**
 * Maps the radio buttons to pager pages, vkan to 0 and article to 1. When the page actually
 * changes, selectPage runs through PagerChangeListener and sets the radios again.
 */
class SearchTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SearchResultActivity activity;

    SearchTypeCheckListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_vkan:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.rbtn_article:
                activity.viewPager.setCurrentItem(1);
                break;
        }
    }

}
