package com.valneria.vkan.event;

/**
 * EventBus event of the paid microblog (magazine) screens. viewState 36: a magazine was bought;
 * id is that magazine's id.
 */
public class MicroblogEvent {

    private int viewState;
    private String id;

    public MicroblogEvent(int viewState) {
        this.viewState = viewState;
    }

    public void setId(String id) {
        this.id = id;
    }
}
