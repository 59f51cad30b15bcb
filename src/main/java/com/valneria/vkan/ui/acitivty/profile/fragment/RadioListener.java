/*
 * Turns a choice in the profile's content radio group into navigation. The article button opens
 * MyArticleActivity and the subscribe button opens MySubscribeActivity. Each is flagged as the
 * user's own and gets the action from the matching entry of the fragment's menu; other ids are
 * ignored.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.content.Intent;
import android.widget.RadioGroup;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.ui.acitivty.profile.MyArticleActivity;
import com.valneria.vkan.ui.acitivty.profile.MySubscribeActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class RadioListener implements RadioGroup.OnCheckedChangeListener {
	final ProfileFragment fragment;

	RadioListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_content_article:
			// If the menu or its article entry has not been loaded yet, the tap opens nothing.
			if (fragment.menu != null && fragment.menu.article != null) {
				Intent intent2 = new Intent(fragment.context, MyArticleActivity.class);
				// The subscribe branch puts the same two extras, so a change to these keys must be
				// made in both places.
				intent2.putExtra("extra_is_myself", true);
				intent2.putExtra(AppConstants.extraActionDomain, fragment.menu.article.action);
				IntentTool.startActivity(fragment.context, intent2);
			}
			break;
		case R.id.rb_content_sub:
			if (fragment.menu != null && fragment.menu.subscribe != null) {
				Intent intent3 = new Intent(fragment.context, MySubscribeActivity.class);
				intent3.putExtra("extra_is_myself", true);
				intent3.putExtra(AppConstants.extraActionDomain, fragment.menu.subscribe.action);
				IntentTool.startActivity(fragment.context, intent3);
			}
			break;
		default:
			break;
		}
	}

}
