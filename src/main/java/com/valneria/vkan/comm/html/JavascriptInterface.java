/*
 * Receives calls from page script and turns them into native actions. Most methods just forward to
 * one JavascriptInterfaceCallback as a JavascriptAction plus string params, and do nothing when no
 * callback is set. The two page-closing methods first set MultiWebView.WebViewClickListener.isJs.
 * IntentCallInterface opens the phone dialer through mContext. The two audio methods share the
 * app-wide MediaPlayer from App._context and report AudioComplete when playback ends or is
 * stopped.
 */
package com.valneria.vkan.comm.html;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.valneria.vkan.android.app.App;
import com.valneria.vkan.ui.widgets.webview.MultiWebView;

import java.io.IOException;

/**
 * 功能：Html js react 事件集合
 */
public class JavascriptInterface {

    public final static String JavascriptMethodName = "MobileJavascriptInterface"; //对应java js.实现
    public Context mContext;
    private MediaPlayer mMediaPlayer;
    /**
     * Receiver for the page events this bridge forwards; it may be null, and each forwarding
     * method checks it first, so events are then dropped.
     */
    JavascriptInterfaceCallback javascriptInterfaceCallback;


    private JavascriptType type;

    /**
     * Tells the callback which page event fired; the params that follow depend on it, e.g. one
     * href for ActivityClose and four strings for ActivityShare.
     */
    public enum JavascriptAction {
        AudioComplete,
        EveryDayLike,
        ActivityHandler,
        ActivityClose,
        ActivityShare,
    }


    public interface JavascriptInterfaceCallback {
        public void onJavascriptExecute(JavascriptAction javascriptAction, String... params);
    }

    public enum JavascriptType {
        everday,
        activity,
        topic,
        test
    }

    /**
     * Leaves mContext and the callback null, so mContext must be set before IntentCallInterface is
     * used.
     */
    public JavascriptInterface() {

    }

    public JavascriptInterface(Context ctx, JavascriptInterfaceCallback callback, JavascriptType type) {
        this.mContext = ctx;
        this.javascriptInterfaceCallback = callback;
        this.type = type;
    }


    public JavascriptInterface(Context ctx, JavascriptInterfaceCallback callback) {
        this.mContext = ctx;
        this.javascriptInterfaceCallback = callback;
    }

    public JavascriptInterfaceCallback getJavascriptInterfaceCallback() {
        return javascriptInterfaceCallback;
    }

    public void setJavascriptInterfaceCallback(JavascriptInterfaceCallback javascriptInterfaceCallback) {
        this.javascriptInterfaceCallback = javascriptInterfaceCallback;
    }


    /**
     * Starts with no callback, so page events reach nothing until setJavascriptInterfaceCallback
     * is called.
     */
    public JavascriptInterface(Context ctx) {
        this(ctx, null, JavascriptType.everday);
    }

    /**
     * 关闭上一个Activity 的回调函数
     */
    public void CallBackFunction(String rel, String href) {

        // rel must be non-null. A "gesture" close is ignored; any other rel marks the click as
        // script-driven and asks the callback to close with href.
        if (!rel.equals("gesture")) {
            MultiWebView.WebViewClickListener.isJs = true;
            if (javascriptInterfaceCallback != null) {
                javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.ActivityClose, href);
            }
        }
    }


    /**
     * 页面数据重定向接口 静态页面 实现用的
     */
    public void IntentRedirectInterface(String href) {

        // Sends the same ActivityClose action as CallBackFunction, so the callback cannot tell the
        // two apart.
        MultiWebView.WebViewClickListener.isJs = true;
        if (javascriptInterfaceCallback != null) {
            javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.ActivityClose, href);
        }

    }


    /**
     * 拨打电话接口
     *
     */
    public void IntentCallInterface(String phoneNum) {
        // ACTION_DIAL only opens the dialer with phoneNum filled in; it places no call.
        Uri uri = Uri.fromParts("tel", phoneNum, null);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        mContext.startActivity(intent);

    }

    /**
     * 静态页面 活动处理回调
     */
    public void IntentSignupActivityInterface(String activityId) {
        if (javascriptInterfaceCallback != null) {
            javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.ActivityHandler, activityId);
        }
    }


    /**
     * 播放视频接口，当前不做处理
     */
    public void IntentPlayVideoInterface(final String videoUrl) {

    }

    /**
     * 回调播放音频
     */
    public void IntentPlayAudioInterface(final String audioUrl) {

        // Uses the one player held by the app, so starting a clip here cuts off whatever that
        // player was playing before.
        final MediaPlayer mMediaPlayer = App._context.getMediaPlayer();//获取全局播放器
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // 回到空闲状态后才能设置新的数据源
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioUrl);
            // Set before prepare so the end of playback is caught; it stops the player and reports
            // AudioComplete with the same URL the page passed in.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMediaPlayer.stop();

                    if (javascriptInterfaceCallback != null) {
                        javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, audioUrl);
                    }
                }
            });

            // prepare() is synchronous and, for a network URL, blocks the calling thread until
            // enough data is buffered. Failures are only printed and send no AudioComplete.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 回调 结束播放音频
     */
    public void IntentStopAudioInterface(final String url) {

        MediaPlayer mMediaPlayer = App._context.getMediaPlayer();//获取全局播放器
        try {
            // AudioComplete is reported only when something was playing or when the player throws;
            // calling this while idle sends nothing.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                if (javascriptInterfaceCallback != null) {
                    javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, url);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (javascriptInterfaceCallback != null) {
                javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, url);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            if (javascriptInterfaceCallback != null) {
                javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, url);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();

            if (javascriptInterfaceCallback != null) {
                javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, url);
            }
        }

    }


    /**
     * 页面赞 每天一画
     */
    public void IntentEveryDayLikeInterface(String blogid) {
        if (javascriptInterfaceCallback != null) {
            javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.EveryDayLike, blogid);
        }
    }


    /**
     * 每日一画 分享接口
     */
    public void IntentShareInterface(String title, String content, String url, String thumb) {
        if (javascriptInterfaceCallback != null) {
            // Null or empty arguments become empty strings, so the callback always gets four
            // non-null params in the order title, content, url, thumb.
            javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.ActivityShare, TextUtils.isEmpty(title) ? "" : title, TextUtils.isEmpty(content)
                    ? "" : content, TextUtils.isEmpty(url) ? "" : url, TextUtils.isEmpty(thumb) ? "" : thumb);
        }
    }


}
