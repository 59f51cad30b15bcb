package com.valneria.vkan.ui.acitivty.profile;

import android.text.TextUtils;
import android.view.View;

class MyArticleSearchClickListener implements View.OnClickListener {

	final MyArticleActivity owner;

	MyArticleSearchClickListener(MyArticleActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String keyword = owner.et_search_input.getText().toString().trim();
		
		// A blank keyword only shows a hint. A non-blank one is stored before loadInitData runs.
		if (TextUtils.isEmpty(keyword)) {
			owner.showTost("请输入搜索关键字");
		} else {
			owner.keyWords = keyword;
			owner.loadInitData();
		}
	}
}
