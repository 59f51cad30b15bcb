/*
 * Plays one video url inside a black frame that holds a cover layout, a centred start button and
 * back and fullscreen buttons. A VideoView is created on the first start and put under them. A
 * start tap resumes an existing VideoView; otherwise, off Wi-Fi, it asks first, and then
 * startPlayLogic registers this player with GSYVideoManager, which releases whichever player was
 * current. Fullscreen copies the url, callbacks and position into a second player added to the
 * activity's content view and releases this one. Quitting fullscreen hands the position back to
 * the inline player.
 */
package com.valneria.vkan.ui.widgets.gsyvideoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.valneria.vkan.ui.widgets.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.CommonUtil;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;

import java.io.File;

/**
 * A video player view over android.widget.VideoView: a cover layer with a start button shows
 * until playback starts; off Wi-Fi the start button asks first (showWifiDialog). Only one player
 * plays at a time (see GSYVideoManager). startWindowFullscreen plays the same video in a new
 * player of the same class laid over the whole activity.
 */
public class GSYVideoPlayer extends FrameLayout {

    /**
     * Created by startPlayLogic and dropped by release, so null means nothing is loaded; isPlaying
     * and currentPosition treat null as not playing and position 0.
     */
    protected VideoView mVideoView;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ImageView mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    /**
     * The play tag and play position are only stored, returned and copied into the fullscreen
     * player.
     */
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected boolean mRotateViewAuto = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mLockLand = false;
    protected boolean mShowFullAnimation = true;
    /**
     * True only in a player made by startWindowFullscreen. The back and fullscreen buttons then
     * quit fullscreen instead of going back or opening another fullscreen player.
     */
    protected boolean mIfCurrentIsFullscreen = false;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;

    /**
     * In a fullscreen player: the inline player it was opened from.
     */
    private GSYVideoPlayer mSmallPlayer;
    /**
     * Set on the fullscreen player before it forces landscape, and restored on quit; both happen
     * only when mLockLand is true.
     */
    private int mOrientationBeforeFull = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Milliseconds to seek to once the next video is prepared; 0 means start from the beginning.
     */
    private int mSeekOnStart = 0;
    /**
     * Set only by onVideoPause, so onVideoResume restarts a video paused there but not one that
     * finished or never started.
     */
    private boolean mPaused = false;

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        // A null flag counts as false.
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);

        mThumbImageViewLayout = new RelativeLayout(context);
        // The cover is added first so it lies under the buttons; the VideoView later goes in at
        // index 0, under the cover.
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 48 dp in pixels, used for all three buttons.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mStartButton, new LayoutParams(size, size, Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });

        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    quitFullscreen();
                } else {
                    Activity activity = CommonUtil.getActivity(getContext());
                    if (activity != null) activity.onBackPressed();
                }
            }
        });

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    quitFullscreen();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
    }

    /**
     * Sets the video to play; cacheWithPlay and cachePath are kept but playback always streams.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // Returns false and changes nothing when this url is already playing, so calling setUp
        // again with it does not interrupt playback.
        if (TextUtils.equals(url, mUrl) && isPlaying()) {
            return false;
        }
        // If this player is current, its old video is stopped and the cover shown before the new
        // url is stored; the next start loads the new url.
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            release();
        }
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /**
     * Fullscreen playback turns the activity to landscape.
     */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mStandardVideoAllCallBack = callBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // An existing VideoView that is not playing, because it was paused or finished, is started
        // again at once without the Wi-Fi check.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
            mPaused = false;
            mThumbImageViewLayout.setVisibility(GONE);
            mStartButton.setVisibility(GONE);
            return;
        }
        // With no VideoView yet, a start over a connection that is not Wi-Fi goes through the
        // dialog, whose OK button calls startPlayLogic.
        if (!NetworkUtils.isWifiConnected(getContext())) {
            showWifiDialog();
            return;
        }
        startPlayLogic();
    }

    /**
     * Asks before playing over a mobile network.
     */
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前为非WiFi网络，是否继续播放？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Starts playing mUrl from the start (or from where a fullscreen switch left it).
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Registering first makes the manager release the player that was current before, so it
        // stops.
        GSYVideoManager.instance().setCurrentPlayer(this);
        if (mVideoView == null) {
            // Listeners are set only when the VideoView is made; release drops the view, so each
            // new view gets them again.
            mVideoView = new VideoView(getContext());
            // Index 0 puts the video under the cover and the buttons, so the cover hides it until
            // it is prepared.
            addView(mVideoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Handing the MediaPlayer to the manager applies the current mute setting to
                    // this video.
                    GSYVideoManager.instance().setMediaPlayer(mp);
                    mThumbImageViewLayout.setVisibility(GONE);
                    // Example: switching to fullscreen at 12,345 ms leaves 12345 here, so the new
                    // player seeks there. The field is then reset to 0, so a replay starts from
                    // the beginning.
                    if (mSeekOnStart > 0) {
                        mVideoView.seekTo(mSeekOnStart);
                        mSeekOnStart = 0;
                    }
                    if (mStandardVideoAllCallBack != null) {
                        mStandardVideoAllCallBack.onPrepared(mUrl, mTitle, GSYVideoPlayer.this);
                    }
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Finishing shows the cover and start button again; a start tap then restarts
                    // the same VideoView through clickStartIcon.
                    mThumbImageViewLayout.setVisibility(VISIBLE);
                    mStartButton.setVisibility(VISIBLE);
                    if (mStandardVideoAllCallBack != null) {
                        mStandardVideoAllCallBack.onAutoComplete(mUrl, mTitle, GSYVideoPlayer.this);
                    }
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mThumbImageViewLayout.setVisibility(VISIBLE);
                    mStartButton.setVisibility(VISIBLE);
                    if (mStandardVideoAllCallBack != null) {
                        mStandardVideoAllCallBack.onPlayError(mUrl, mTitle, GSYVideoPlayer.this);
                    }
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    return true;
                }
            });
        }
        mStartButton.setVisibility(GONE);
        mPaused = false;
        // The url is loaded afresh on every call, so playback begins at 0 unless mSeekOnStart is
        // set.
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    void onVideoPause() {
        // Pauses only a video that is playing, and sets the flag that onVideoResume checks.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mPaused = true;
            mStartButton.setVisibility(VISIBLE);
        }
    }

    void onVideoResume() {
        if (mVideoView != null && mPaused) {
            mVideoView.start();
            mPaused = false;
            mStartButton.setVisibility(GONE);
        }
    }

    /**
     * Stops playback and shows the cover again.
     */
    void release() {
        // stopPlayback and removing the view free the video; the next startPlayLogic builds a new
        // VideoView.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            removeView(mVideoView);
            mVideoView = null;
        }
        mPaused = false;
        mThumbImageViewLayout.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
        // The manager forgets this player only if it is still the current one.
        GSYVideoManager.instance().clearCurrentPlayer(this);
    }

    private int currentPosition() {
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    /**
     * Plays this video over the whole activity in a new player of the same class (made with its
     * (Context, Boolean) constructor), continuing from the current position.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.getActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        GSYVideoPlayer full;
        try {
            // Reflection makes the fullscreen player the same subclass as this one. A class
            // without a public (Context, Boolean) constructor gets a plain GSYVideoPlayer.
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (Exception e) {
            full = new GSYVideoPlayer(activity, Boolean.TRUE);
        }
        CommonUtil.hideSupportActionBar(activity, actionBar, statusBar);
        full.mSmallPlayer = this;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mLockLand = mLockLand;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mStandardVideoAllCallBack = mStandardVideoAllCallBack;
        // Read before the release below, which drops the VideoView and would make the position 0.
        full.mSeekOnStart = currentPosition();
        full.fullActionBar = actionBar;
        full.fullStatusBar = statusBar;
        // The fullscreen player keeps the old orientation so its quitFullscreen can restore it.
        if (mLockLand) {
            full.mOrientationBeforeFull = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Read before release, which makes isPlaying false. A paused or stopped video opens
        // fullscreen without starting, but keeps its seek position for the first start.
        boolean wasPlaying = isPlaying();
        release();
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (wasPlaying) {
            full.startPlayLogic();
        }
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /**
     * Which bars were hidden on entering fullscreen; they are passed back to showSupportActionBar
     * on quit.
     */
    private boolean fullActionBar;
    private boolean fullStatusBar;

    /**
     * Closes this fullscreen player; the inline player continues from where it stopped.
     */
    protected void quitFullscreen() {
        // Only a fullscreen player can quit; on an inline player this does nothing.
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        Activity activity = CommonUtil.getActivity(getContext());
        // Position and playing state are read before release resets them.
        int position = currentPosition();
        boolean wasPlaying = isPlaying();
        release();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (activity != null) {
            CommonUtil.showSupportActionBar(activity, fullActionBar, fullStatusBar);
            if (mLockLand) {
                activity.setRequestedOrientation(mOrientationBeforeFull);
            }
        }
        // The inline player restarts from the handed-over position only if the fullscreen one was
        // playing. Otherwise mSeekOnStart stays set, and the next start tap seeks there once the
        // video is prepared.
        if (mSmallPlayer != null) {
            mSmallPlayer.mSeekOnStart = position;
            if (wasPlaying) {
                mSmallPlayer.startPlayLogic();
            }
        }
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /**
     * Stops whichever player is playing.
     */
    public static void releaseAllVideos() {
        GSYVideoPlayer player = GSYVideoManager.instance().getCurrentPlayer();
        if (player != null) {
            // Quitting fullscreen may restart the inline player and make it current, so the
            // current player is read again and released.
            if (player.mIfCurrentIsFullscreen) {
                player.quitFullscreen();
            }
            GSYVideoPlayer current = GSYVideoManager.instance().getCurrentPlayer();
            if (current != null) {
                current.release();
            }
        }
    }
}
