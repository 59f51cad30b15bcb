/*
 * Runs a new search from the result screen's input box: the text is trimmed, blank input only
 * shows a toast, and otherwise the activity's search receives the keywords.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.text.TextUtils;
import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchButtonClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keywords = activity.et_search_input.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            activity.showTost("请输入搜索关键字");
        } else {
            activity.search(keywords);
        }
    }

}
