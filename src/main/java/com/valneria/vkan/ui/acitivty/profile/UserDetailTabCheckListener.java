/*
 * Opens a user's article list or subscription list when the matching tab is checked, passing the
 * menu entry's action and extra_is_myself false. Any other checked id does nothing.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.widget.RadioGroup;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.constants.ExtraConstants;
import com.zalvolor.app.sdk.tool.IntentTool;

class UserDetailTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final UserDetailActivity owner;

	UserDetailTabCheckListener(UserDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Intent intent = null;
		switch (checkedId) {
		case R.id.rb_content_article:// 文章
			// A null menu or article entry leaves the tab checked without opening anything.
			if (owner.menu != null && owner.menu.article != null) {
				intent = new Intent(owner.context, MyArticleActivity.class);
				intent.putExtra("extra_is_myself", false);
				intent.putExtra(ExtraConstants.extraActionDomain,
						owner.menu.article.action);
				IntentTool.startActivity(owner.context, intent);
			}
			break;

		case R.id.rb_content_sub:
			// Same guard for the subscription entry; its action is read only after both checks
			// pass.
			if (owner.menu != null && owner.menu.subscribe != null) {
				intent = new Intent(owner.context, MySubscribeActivity.class);
				intent.putExtra(ExtraConstants.extraActionDomain,
						owner.menu.subscribe.action);
				intent.putExtra("extra_is_myself", false);
				IntentTool.startActivity(owner.context, intent);
			}
			break;
		}
	}
}
