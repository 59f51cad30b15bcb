package com.valneria.vkan.ui.acitivty.search;

import android.widget.RadioGroup;

import com.valneria.vkan.R;

/**
 * Maps the radio buttons to pager pages, vkan to TO_MAGAZINE and article to TO_ARTICLE. When the
 * page actually changes, switchTab runs through PagerChangeListener and sets the radios again.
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
                activity.vp_search.setCurrentItem(SearchResultActivity.TO_MAGAZINE);
                break;
            case R.id.rbtn_article:
                activity.vp_search.setCurrentItem(SearchResultActivity.TO_ARTICLE);
                break;
        }
    }

}
