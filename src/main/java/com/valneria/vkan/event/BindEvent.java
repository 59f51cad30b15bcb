/*
 * Event holding an int viewState set at construction and a String data set separately.
 */
package com.valneria.vkan.event;

/**
 * Description 绑定事件
 */
public class BindEvent {

  public BindEvent(int viewState) {
    this.viewState = viewState;

  }

  private int viewState;

  private String data;

  /**
   * sBindRefresh is 35 and sBindPhone is 36; 36 also equals MessageEvent.sThinkNotify, so only the
   * event class tells those apart.
   */
  public final static int sBindRefresh = 35;
  public final static int sBindPhone = 36;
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
