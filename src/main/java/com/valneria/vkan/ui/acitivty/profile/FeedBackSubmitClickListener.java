/*
 * Copies the trimmed feedback text and contact field into the activity and calls feedback only
 * when the text is non-empty; otherwise it shows a prompt.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.text.TextUtils;
import android.view.View;

class FeedBackSubmitClickListener implements View.OnClickListener {

	final FeedBackActivity owner;

	FeedBackSubmitClickListener(FeedBackActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.content = owner.et_feedback.getText().toString().trim();
		owner.address = owner.et_contact.getText().toString().trim();

		if (TextUtils.isEmpty(owner.content)) {
			owner.showTost("请输入反馈内容...");
		} else {
			owner.feedback();
		}

	}
}
