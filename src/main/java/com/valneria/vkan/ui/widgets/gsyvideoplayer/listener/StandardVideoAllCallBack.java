package com.valneria.vkan.ui.widgets.gsyvideoplayer.listener;

/**
 * Playback events of a GSYVideoPlayer; objects carries the title.
 */
public interface StandardVideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
