/*
 * Contract for a vertically scrollable view: it reads and sets the scroll Y, keeps a set of scroll
 * callbacks that can be added, removed or cleared, and accepts a ViewGroup for touch interception.
 */
package com.valneria.vkan.support.observablescrollview;

import android.view.ViewGroup;

public interface Scrollable {
	int getCurrentScrollY();
	void scrollVerticallyTo(int y);

	void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);
	void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);
	void clearScrollViewCallbacks();
	@Deprecated
	void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

	void setTouchInterceptionViewGroup(ViewGroup viewGroup);

}
