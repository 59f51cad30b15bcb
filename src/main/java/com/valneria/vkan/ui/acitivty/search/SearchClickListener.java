/*
 * Starts SearchResultActivity from the search screen with the trimmed input as extra_keywords;
 * empty or whitespace-only input shows a toast and opens nothing.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming first makes whitespace-only input count as empty.
        String keywords = activity.searchStock.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            activity.showTost("请输入搜索关键字");
        } else {
            Intent intent = new Intent(activity, SearchResultActivity.class);
            intent.putExtra("extra_keywords", keywords);
            IntentTool.startActivity(activity, intent);
        }
    }

}
