package com.valneria.vkan.ui.activitys.video;

import android.content.Context;
import android.util.AttributeSet;

import com.valneria.vkan.ui.widgets.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Standard player used for videos that go fullscreen in landscape; the (Context, Boolean)
 * constructor makes the fullscreen copy.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
