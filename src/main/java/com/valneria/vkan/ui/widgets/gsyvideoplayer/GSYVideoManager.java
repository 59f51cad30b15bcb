/*
 * Keeps one shared instance holding the player that is playing, the MediaPlayer of its prepared
 * video, a mute switch and a list of player options. A player calls setCurrentPlayer when it
 * starts, which releases the previous player, and calls clearCurrentPlayer from its own release.
 * The MediaPlayer arrives from the prepared callback, and the mute setting is applied to it
 * whenever either of them changes. The static onPause and onResume forward to the current player.
 */
package com.valneria.vkan.ui.widgets.gsyvideoplayer;

import android.media.MediaPlayer;

import com.valneria.vkan.ui.widgets.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of all players: only one plays at a time (the current one), the mute switch and the
 * player option list apply to whichever plays.
 */
public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private GSYVideoPlayer mCurrentPlayer;
    private MediaPlayer mMediaPlayer;
    private boolean mNeedMute = false;
    private List<VideoOptionModel> mOptionModelList = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        // Null becomes an empty list, so getOptionModelList never returns null.
        mOptionModelList = optionModelList == null ? new ArrayList<VideoOptionModel>() : optionModelList;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return mOptionModelList;
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        applyVolume();
    }

    void setMediaPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            try {
                float v = mNeedMute ? 0f : 1f;
                mMediaPlayer.setVolume(v, v);
            } catch (IllegalStateException ignored) {
                // the player was released meanwhile
            }
        }
    }

    GSYVideoPlayer getCurrentPlayer() {
        return mCurrentPlayer;
    }

    /**
     * Makes player the one that plays, stopping the one before it.
     */
    void setCurrentPlayer(GSYVideoPlayer player) {
        // Releasing the old player runs its clearCurrentPlayer while it is still current, which
        // also drops its MediaPlayer. Passing the current player again leaves it playing.
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            mCurrentPlayer.release();
        }
        mCurrentPlayer = player;
    }

    void clearCurrentPlayer(GSYVideoPlayer player) {
        // A player that is no longer current leaves the state alone, so a late release cannot
        // clear its successor.
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
            mMediaPlayer = null;
        }
    }

    public static void onPause() {
        GSYVideoPlayer player = instance().mCurrentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        GSYVideoPlayer player = instance().mCurrentPlayer;
        if (player != null) {
            player.onVideoResume();
        }
    }
}
