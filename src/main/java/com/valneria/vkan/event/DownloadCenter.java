package com.valneria.vkan.event;

/**
 * EventBus event of the think-tank downloads. viewState 37: a download is unpacked and ready
 * (the local list is stale), 38: unpacking started. id is the DownloadRecord's id.
 */
public class DownloadCenter {

    private int viewState;
    private Long id;

    public DownloadCenter(int viewState) {
        this.viewState = viewState;
    }

    public int getViewState() {
        return viewState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
