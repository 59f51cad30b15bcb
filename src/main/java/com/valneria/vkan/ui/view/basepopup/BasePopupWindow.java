package com.valneria.vkan.ui.view.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. A subclass gives the content view (onCreatePopupView), the view to
 * animate (initAnimView), its show and exit animations and the view whose tap closes it.
 * showPopupWindow(anchor) places the popup at the anchor's top left, moved by the offsets, and
 * plays the show animation; dismiss() asks the OnDismissListener first, then plays the exit
 * animation and closes at its end. A touch outside, when enabled, and the back key, when enabled,
 * close it the same way.
 */
public abstract class BasePopupWindow implements BasePopup, PopupController {

    private final Activity mContext;
    private final InnerPopupWindow mPopupWindow;
    private final View mPopupView;
    private final View mAnimView;
    private final Animation mShowAnimation;
    private final Animation mExitAnimation;
    private OnDismissListener mOnDismissListener;
    private OnBeforeShowCallback mOnBeforeShowCallback;
    private int mOffsetX;
    private int mOffsetY;
    private boolean mDismissing;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity context, int width, int height) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimView = initAnimView();
        mShowAnimation = initShowAnimation();
        mExitAnimation = initExitAnimation();
        mPopupWindow = new InnerPopupWindow(mPopupView, width, height);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        if (mAnimView != null && mAnimView != mPopupView) {
            // Taps inside the animated panel stay there and do not reach the close-on-tap view.
            mAnimView.setClickable(true);
        }
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    protected abstract Animation initExitAnimation();

    /**
     * The view whose tap closes the popup, or null for none.
     */
    public abstract View getClickToDismissView();

    public Context getContext() {
        return mContext;
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    protected View createPopupById(int resId) {
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    /**
     * When false the back key leaves the popup open (it then takes no key focus).
     */
    public void setBackPressEnable(boolean enable) {
        mPopupWindow.setFocusable(enable);
    }

    public void setDismissWhenTouchOutside(boolean dismiss) {
        mPopupWindow.setOutsideTouchable(dismiss);
    }

    public void setOffsetX(int offsetX) {
        mOffsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setOnBeforeShowCallback(OnBeforeShowCallback callback) {
        mOnBeforeShowCallback = callback;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Shows the popup at the anchor's top left plus the offsets. The before-show callback runs
     * first (it may still change the offsets); when it answers false the popup is not shown.
     */
    public void showPopupWindow(View anchorView) {
        if (isShowing() || mContext.isFinishing()) {
            return;
        }
        if (mOnBeforeShowCallback != null
                && !mOnBeforeShowCallback.onBeforeShow(mPopupView, anchorView, mShowAnimation != null)) {
            return;
        }
        View parent = anchorView != null ? anchorView : mContext.getWindow().getDecorView();
        int[] location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        mDismissing = false;
        mPopupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP,
                location[0] + mOffsetX, location[1] + mOffsetY);
        if (mAnimView != null && mShowAnimation != null) {
            mAnimView.clearAnimation();
            mAnimView.startAnimation(mShowAnimation);
        }
    }

    public void dismiss() {
        if (!isShowing() || mDismissing || !onBeforeDismiss()) {
            return;
        }
        if (mAnimView == null || mExitAnimation == null) {
            callDismissAtOnce();
            return;
        }
        mDismissing = true;
        mExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closed from a post, not from inside the animation callback that is drawing.
                mAnimView.post(new Runnable() {
                    @Override
                    public void run() {
                        callDismissAtOnce();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mAnimView.clearAnimation();
        mAnimView.startAnimation(mExitAnimation);
    }

    /**
     * Asks the OnDismissListener whether the popup may close; without one it may.
     */
    @Override
    public boolean onBeforeDismiss() {
        return mOnDismissListener == null || mOnDismissListener.onBeforeDismiss();
    }

    /**
     * Closes the popup now, without the exit animation.
     */
    @Override
    public boolean callDismissAtOnce() {
        mDismissing = false;
        if (mExitAnimation != null) {
            mExitAnimation.setAnimationListener(null);
        }
        if (mAnimView != null) {
            mAnimView.clearAnimation();
        }
        if (!mPopupWindow.isShowing()) {
            return false;
        }
        mPopupWindow.superDismiss();
        return true;
    }

    /**
     * Told before the popup closes (answering false keeps it open) and after it has closed.
     */
    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
        public boolean onBeforeDismiss() {
            return true;
        }
    }

    public interface OnBeforeShowCallback {
        /**
         * @return false to keep the popup from showing
         */
        boolean onBeforeShow(View popupRootView, View anchorView, boolean hasShowAnima);
    }

    /**
     * Routes the window's own closing (touch outside, back key) through the animated dismiss.
     */
    private class InnerPopupWindow extends PopupWindow {
        InnerPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
        }

        @Override
        public void dismiss() {
            BasePopupWindow.this.dismiss();
        }

        void superDismiss() {
            super.dismiss();
        }
    }
}
