package com.valneria.vkan.support.pullrefresh;

public interface ILoadingLayout {

	public enum State {
		/**
		 * 开始阶段
		 */
		NONE,
		RESET,
		/**
		 * PULL_TO_REFRESH and RELEASE_TO_REFRESH are both pull stages; the second means releasing
		 * now would start a refresh.
		 */
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		/**
		 * 刷新中
		 */
		REFRESHING,
		/**
		 * 加载更多
		 */
		LOADING,
		/**
		 * 没有加载更多数据
		 */
		NO_MORE_DATA
	}

	/**
	 * @return The state which the ILoadingLayout object is on.
	 */
	public State getState();

	/**
	 * Set the state for the ILoadingLayout object.
	 * 
	 * @param state - State to be set.
	 */
	public void setState(State state);

	/**
	 * pull state by currently pulling offset
	 * 
	 * @param scale Pull offset rate of scroll.
	 */
	public void onPull(float scale);

	/**
	 * @return The actual size (width and height) in pixels of the inner
	 *         Loading View.
	 */
	public int getContentSize();

}
