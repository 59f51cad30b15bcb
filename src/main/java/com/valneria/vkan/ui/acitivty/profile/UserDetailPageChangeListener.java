/*
 * Tracks the selected page of the user detail pager and derives whether a next and a previous page
 * exist.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.support.v4.view.ViewPager;

class UserDetailPageChangeListener implements ViewPager.OnPageChangeListener {

	final UserDetailActivity owner;

	UserDetailPageChangeListener(UserDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int page) {
		owner.currentPage = page;
		// With three pages, page 0 gives hasNext true and hasPrevious false, page 2 the reverse; a
		// single page gives both false.
		owner.hasNext = owner.currentPage != owner.pageViews.size() - 1;
		owner.hasPrevious = owner.currentPage != 0;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
