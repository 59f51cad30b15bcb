package com.valneria.vkan.domain;

/**
 * EventBus event of the NewsKing screens. tag: 102 score changed (data = total score),
 * 103 scroll to top, 104 show/hide the to-top button (data = Boolean), 105 subject read (data = Integer id).
 */
public class RefreshEvent {

    public int tag;
    public Object data;

    public RefreshEvent(int tag) {
        this.tag = tag;
    }

    public RefreshEvent(int tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
