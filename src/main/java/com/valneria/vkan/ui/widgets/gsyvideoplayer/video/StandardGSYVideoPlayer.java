package com.valneria.vkan.ui.widgets.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.valneria.vkan.ui.widgets.gsyvideoplayer.GSYVideoPlayer;

/**
 * The standard player: GSYVideoPlayer plus the fullscreen lock switch.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected boolean mNeedLockFull = false;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether fullscreen playback offers a lock against touches.
     */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }
}
