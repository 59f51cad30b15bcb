/*
 * When playback ends, stops the player it was given and tells the owning JavascriptInterface's
 * callback, if one is set, that this URL finished.
 */
package com.valneria.vkan.comm.html;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final JavascriptInterface owner;
    private final MediaPlayer player;
    private final String audioUrl;

    AudioCompletionListener(JavascriptInterface owner, MediaPlayer player, String audioUrl) {
        this.owner = owner;
        this.player = player;
        this.audioUrl = audioUrl;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the stored player, not the mp argument.
        player.stop();
        if (owner.javascriptInterfaceCallback != null) {
            owner.javascriptInterfaceCallback.onJavascriptExecute(JavascriptInterface.JavascriptAction.AudioComplete, audioUrl);
        }
    }
}
