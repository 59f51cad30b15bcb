/*
 * Implements every callback of the player's full callback interface as a no-op, so a subclass
 * passed to a player can override only what it needs.
 */
package com.valneria.vkan.ui.activitys.video;

import com.valneria.vkan.ui.widgets.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Callback with empty bodies: override only the events needed.
 */
public class SampleListener implements StandardVideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    /**
     * Errors are swallowed here; a subclass must override this to react to failed playback.
     */
    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
