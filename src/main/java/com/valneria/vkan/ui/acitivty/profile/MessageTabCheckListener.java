/*
 * On a tab change, hides the soft keyboard and switches the message pager to the page for the
 * checked radio button id.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.widget.RadioGroup;

import com.zalvolor.app.sdk.tool.ViewTool;

class MessageTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final MessageActivity owner;

	MessageTabCheckListener(MessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ViewTool.onHideInputSoftKeyboard(owner);
		owner.switchPageByRadioId(checkedId);
	}
}
