/*
 * Keeps the message screen's tab selection in step with paging: each selected page hides the soft
 * keyboard and selects the matching tab, while scroll callbacks are ignored.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.support.v4.view.ViewPager;

import com.zalvolor.app.sdk.tool.ViewTool;

class MessagePageChangeListener implements ViewPager.OnPageChangeListener {

	final MessageActivity owner;

	MessagePageChangeListener(MessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		ViewTool.onHideInputSoftKeyboard(owner);

		owner.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
