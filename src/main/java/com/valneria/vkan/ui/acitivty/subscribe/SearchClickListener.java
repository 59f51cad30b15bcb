/*
 * Click handler that reads the fragment's search field and either shows a toast when it is blank
 * or opens SearchResultActivity with the keywords.
 */
package com.valneria.vkan.ui.acitivty.subscribe;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valneria.vkan.ui.acitivty.search.SearchResultActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class SearchClickListener implements View.OnClickListener{
	final SubscribeFragment fragment;
	SearchClickListener(SubscribeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// Trimming makes whitespace-only input count as empty.
		String keywords = fragment.et_search_input.getText().toString().trim();
		if(TextUtils.isEmpty(keywords)){
			fragment.showTost("请输入搜索关键字");
		}else{
			Intent intent = new Intent(fragment.getActivity(), SearchResultActivity.class);
			// The keywords are passed under the "extra_keywords" key.
			intent.putExtra("extra_keywords", keywords);
			IntentTool.startActivity((Context) fragment.getActivity(), intent);
		}
	}
}
