/*
 * Shows a web page under a header that takes part in shared element transitions. createView
 * inflates the layout, looks up the views, wires the close button, adds a progress bar to the
 * toolbar and tunes the enter transition. initView, which relies on those fields being set, reads
 * the extras and themes and fills the header. It then configures the web view and loads the page.
 * On API 21 and above, both closing paths use finishAfterTransition and hide the back icon and
 * progress bar first. onDestroy detaches the web view and releases the header image.
 */
package com.valneria.vkan.ui.activitys.magezine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseWebActivity;
import com.valneria.vkan.base.BaseWebJavaScript;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.impl.PageFinishedListener;
import com.valneria.vkan.support.observablescrollview.ObservableScrollView;
import com.valneria.vkan.support.observablescrollview.ObservableScrollViewCallbacks;
import com.valneria.vkan.support.observablescrollview.ScrollState;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows a magazine web page below a header with image, title, description, label and info,
 * using shared element transitions on Android 5.0 and above.
 * Extras: "url" (required), and optionally image, title, desc, label, info, scenery, "extra_cache".
 */
public class WebMagazineActivity extends BaseWebActivity implements PageFinishedListener {

    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String DESC = "desc";
    public static final String LABEL = "label";
    public static final String INFO = "info";
    /**
     * Extra compared with "1" in initView. "1" selects dark header text and the iv_login_close
     * icon; any other value, including a missing one, selects white text and the iv_magazine_close
     * icon.
     */
    public static final String SCENERY = "scenery";   //风景模式





    private ObservableScrollView mScrollView;
    private VkanWebView mWebView;
    private ImageView mImageView;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mInfo;
    private TextView mLabel;
    private ImageView iv_back;
    private FrameLayout mToolbarView;
    private ProgressBar mProgressBar;


    /**
     * Transition names given to the header views. The launching screen has to use the same strings
     * for the shared elements to match.
     */
    public static final String VIEW_NAME_HEADER_IMAGE = "header:image";
    public static final String VIEW_NAME_HEADER_TITLE = "header:title";
    public static final String VIEW_NAME_HEADER_DESC = "header:desc";
    public static final String VIEW_NAME_HEADER_LABEL= "header:label";
    public static final String VIEW_NAME_HEADER_INFO= "header:info";

    /**
     * Registered on the scroll view in initView; its handlers have empty bodies and change no
     * state.
     */
    private ObservableScrollViewCallbacks mScrollViewScrollCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };


    @Override
    public boolean isFullScreamNoStatusBar() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public boolean closeSwipeBack() {
        // On API 21 and above this always returns true; below that it returns whatever the base
        // activity decides.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            return true;
        return super.closeSwipeBack();
    }

    @NotNull
    @Override
    public BaseWebJavaScript getJavaScript() {
        return new BaseWebJavaScript(this);
    }

    @Nullable
    @Override
    public VkanWebView getWebView() {
        return mWebView;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() has to be non-null here, since bundle is used without a check. The "url"
        // extra is passed to loadUrl at the end.
        String url = bundle.getString("url");
        String imgUrl = bundle.getString(IMAGE);
        String title = bundle.getString(TITLE);
        String desc = bundle.getString(DESC);
        String label = bundle.getString(LABEL);
        String info = bundle.getString(INFO);


        mScrollView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        String scenerySign =bundle.getString(SCENERY);
        if ("1".equals(scenerySign)){
            iv_back.setBackgroundResource(R.drawable.bg_microblog_back);
            iv_back.setImageResource(R.drawable.iv_login_close);
            mTitle.setTextColor(ContextCompat.getColor(this,R.color.rec_black_28));
            mLabel.setTextColor(ContextCompat.getColor(this,R.color.rec_black_28));
            mDesc.setTextColor(ContextCompat.getColor(this,R.color.rec_black_28));
            mInfo.setTextColor(ContextCompat.getColor(this,R.color.rec_black_28));
        }else {
            iv_back.setBackgroundResource(R.drawable.bg_microblog_back_light);
            iv_back.setImageResource(R.drawable.iv_magazine_close);
            mTitle.setTextColor(ContextCompat.getColor(this,R.color.color_white));
            mLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white));
            mDesc.setTextColor(ContextCompat.getColor(this,R.color.color_white));
            mInfo.setTextColor(ContextCompat.getColor(this,R.color.color_white));
        }


        // The image always gets its transition name. The text views get one only when they have
        // text, so hidden fields never take part in the shared element match.
        ViewCompat.setTransitionName(mImageView, VIEW_NAME_HEADER_IMAGE);
        ImgUtils.loadBitmap(imgUrl, 0, 0, mImageView);     //设置图片

        if (!StringUtils.isEmpty(title)) {
            ViewCompat.setTransitionName(mTitle, VIEW_NAME_HEADER_TITLE);
            mTitle.setText(title);    //设置标题
        } else {
            ViewUtils.viewGone(mTitle);
        }

        if (!StringUtils.isEmpty(desc)) {
            ViewCompat.setTransitionName(mDesc, VIEW_NAME_HEADER_DESC);
            mDesc.setText(desc);    //设置副标题
        } else {
            ViewUtils.viewGone(mDesc);
        }

        if (!StringUtils.isEmpty(label)) {
            ViewCompat.setTransitionName(mLabel, VIEW_NAME_HEADER_LABEL);
            mLabel.setText(label);    //设置标签
        } else {
            ViewUtils.viewGone(mLabel);
        }

        if (!StringUtils.isEmpty(info)) {
            ViewCompat.setTransitionName(mInfo, VIEW_NAME_HEADER_INFO);
            mInfo.setText(info);    //设置信息
        } else {
            ViewUtils.viewGone(mInfo);
        }


        // Only API 21 and above has window shared element transitions, so the listener is added
        // only there.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            addTransitionListener();

        mScrollView.setScrollViewCallbacks(mScrollViewScrollCallbacks);    //设置滑动变化监听

        //取消硬件加速
        mWebView.getRealWebView().setLayerType(View.LAYER_TYPE_NONE, null);

        mWebView.addJavascriptInterface(getJavaScript());
        mWebView.setLoadListener(this);        //加载监听
        mWebView.setProgressState(true);
        // At 100 the bar is hidden rather than filled. Below 100 it shows the value, e.g. 40 sets
        // progress to 40. onPageFinished hides it as well.
        mWebView.setProgressChangedCallback((view, newProgress) -> {
            if (null != mProgressBar) {
                if (newProgress == 100) {       //加载完毕，隐藏进度条
                    ViewUtils.viewGone(mProgressBar);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        // "1" loads with the single-argument loadUrl. Any other value, including a missing extra,
        // calls loadUrl(url, true).
        String cache=getIntent().getStringExtra("extra_cache");
        if ("1".equals(cache)){
            mWebView.loadUrl(url);
        }else {
            mWebView.loadUrl(url, true);   //加载url
        }
    }

    /**
     * the transition listener on Android 5.0
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void addTransitionListener() {
        // Sets a BounceInterpolator on the whole enter set. This runs after createView, which
        // already set a spring interpolator on its first child.
        final Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.setInterpolator(new BounceInterpolator());
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    // Restores the back icon and progress bar once the header has settled, then
                    // unregisters itself. This keeps the listener from running again if the same
                    // transition object is reused when the activity closes.
                    ViewUtils.viewVisible(iv_back);
                    ViewUtils.viewVisible(mProgressBar);
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionResume(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }


                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionStart(Transition transition) {
                    // INVISIBLE rather than GONE keeps their layout space, so the header does not
                    // shift while it animates.
                    ViewUtils.viewInvisible(mProgressBar);
                    ViewUtils.viewInvisible(iv_back);
                }
            });
        }
    }






    @Override
    public void onPageFinished(WebView view, String url) {    //web页面加载完成
        // Hides the bar even if the progress callback never reported 100.
        ViewUtils.viewGone(mProgressBar);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, on API 21 and above the activity closes with the reverse shared element
        // animation; otherwise it closes at once. In both cases it returns false without calling
        // super, so the base activity's handling of back is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
                ViewUtils.viewGone(iv_back);
                ViewUtils.viewGone(mProgressBar);
            }
            else {
                finish();//否则关闭当前页面
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        View mView = inflater.inflate(R.layout.activity_web_magazine,null);
        mToolbarView = (FrameLayout) mView.findViewById(R.id.mToolbarView);
        mScrollView = (ObservableScrollView) mView.findViewById(R.id.scroll);
        mWebView = (VkanWebView) mView.findViewById(R.id.mWebView);
        mImageView = (ImageView) mView.findViewById(R.id.mImageView);
        mTitle = (TextView) mView.findViewById(R.id.mTitle);
        mDesc = (TextView) mView.findViewById(R.id.mDesc);
        mInfo = (TextView) mView.findViewById(R.id.mInfo);
        mLabel = (TextView) mView.findViewById(R.id.tv_label);
        iv_back= (ImageView) mView.findViewById(R.id.iv_back);
        FrameLayout fl_close= (FrameLayout) mView.findViewById(R.id.fl_close);
        // Same closing steps as the back key in onKeyDown.
        fl_close.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
                ViewUtils.viewGone(iv_back);
                ViewUtils.viewGone(mProgressBar);
            } else {
                finish();//否则关闭当前页面
            }
        });

        // The progress bar is inflated separately and added to the toolbar container, filling its
        // width.
        mProgressBar = (ProgressBar) View.inflate(this, R.layout.web_view_progress, null);    //进度条
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mToolbarView.addView(mProgressBar, params);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires the window's shared element enter transition to be a TransitionSet
            // with at least two children. The first child gets a spring interpolator with
            // parameter 1.5 and 680 ms; the second gets 560 ms.
            TransitionSet transitionSet = (TransitionSet) getWindow().getSharedElementEnterTransition();
            //给header 设置弹性插值器
            if (transitionSet != null) {
                transitionSet.getTransitionAt(0).setInterpolator(new SpringInterpolator(1.5f));
                transitionSet.getTransitionAt(0).setDuration(680);
                transitionSet.getTransitionAt(1).setDuration(560);
            }
        }
        return mView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unconditional, so createView must have set mScrollView before the activity is destroyed.
        mScrollView.removeAllViews();
        mScrollView = null;

        if (null != mWebView) {
            ((LinearLayout) mWebView.getParent()).removeView(mWebView);
            mWebView.clearResource();
            mWebView = null;
        }

        if (null != mImageView) {
            mImageView.clearAnimation();
            // Drops the bitmap reference so the image view no longer holds the loaded header
            // image.
            mImageView.setImageBitmap(null);
            mImageView = null;
        }



        System.gc();
    }

}
