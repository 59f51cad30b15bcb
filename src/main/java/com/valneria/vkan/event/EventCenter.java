/*
 * Generic event pairing an int code with a typed payload; the one-argument constructor leaves data
 * null.
 */
package com.valneria.vkan.event;

public class EventCenter<T> {

  private int eventCode = -1;
  private T data;

  public EventCenter(int eventCode, T data) {
    this.eventCode = eventCode;
    this.data = data;
  }

  public EventCenter(int eventCode) {
    this(eventCode, null);
  }

  public int getEventCode() {
    return eventCode;
  }

  public T getData() {
    return data;
  }
}
