package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

/**
 * Runs on every layout pass. getView applies the params set here to each cell.
 */
class GridSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ProfileFragment fragment;

	GridSizeListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		int gridWidth = fragment.gridView.getMeasuredWidth();
		// three columns, item height at a 9:7 ratio to its width
		fragment.ImageHeight = (int) ((gridWidth - 4 * fragment.padding) / 3f * 9 / 7f);
		fragment.params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, fragment.ImageHeight);
	}
}
