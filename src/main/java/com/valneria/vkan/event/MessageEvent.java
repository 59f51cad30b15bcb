/*
 * Mirrors BindEvent's shape: int viewState from the constructor, a String data set separately, and
 * sThinkNotify fixed at 36.
 */
package com.valneria.vkan.event;

public class MessageEvent {
	
	public MessageEvent(int viewState) {
		this.viewState = viewState;

	}
	
	private int viewState;
	
	private String data;
	
	public final static int sThinkNotify = 36;
	public int getViewState() {
		return viewState;
	}
	
	public void setViewState(int viewState) {
		this.viewState = viewState;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
