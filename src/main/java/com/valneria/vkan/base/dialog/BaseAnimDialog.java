/*
 * Base for dialogs that inflate a subclass layout, bind it with ButterKnife and pop an animated
 * view in when shown. Every constructor runs initBase, which calls the subclass hooks getLayout,
 * initDialogView and getAnimView in that order while the superclass constructor is still running,
 * so subclass fields are not yet assigned at that point. show starts the prepared AnimatorSet,
 * dismiss recycles the optional background bitmap, and reset cancels and drops the animation so
 * later shows skip it.
 */
package com.valneria.vkan.base.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseAnimDialog extends Dialog {
    protected View mMenuView;
    protected Window window;
    /**
     * Configured once in initAnimSet and replayed by every show; reset sets it to null for good.
     */
    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 200;
  protected Context mActivity;
    private Unbinder unbinder;
    private Interpolator interpolator;
    /**
     * Recycled and cleared on dismiss, so a bitmap kept here must not be drawn after the dialog
     * closes.
     */
    Bitmap bitmapBg = null;

    public BaseAnimDialog(@NonNull Context context) {
        super(context);
        initBase(context);
    }

    public BaseAnimDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initBase(context);
    }

    protected BaseAnimDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initBase(context);
    }

    protected  void initBase(Context context){
        mActivity=context;
        mMenuView= View.inflate(context,getLayout(),null);
        //绑定Dialog
        unbinder= ButterKnife.bind(this,mMenuView);
        this.setContentView(mMenuView);
      setDefault();
        initDialogView();

        initAnimSet(getAnimView());
    }

    private void setDefault(){

    }



    protected void initAnimSet(View view) {


        animatorSet.setDuration(duration);
        // The 300 ms delay plus the 200 ms duration ends the pop-in about 500 ms after show. Four
        // keyframes give three equal steps of about 67 ms: scale goes from 0.5 to 1.05, back to
        // 0.95, then settles at 1, while alpha reaches 1 in the first step and holds.
        animatorSet.setStartDelay(300);
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1f, 1f, 1f)
                , ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.05f, 0.95f, 1f)
                , ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.05f, 0.95f, 1f));


    }


    protected View getRootView(Activity context) {
        return context.findViewById(android.R.id.content);
    }


    private void startViewAnim() {
        if (getAnimView() != null) {

            if (animatorSet != null) {
                // Hides the view during the start delay; alpha is only touched when an animation
                // will run, so after reset the view keeps its current alpha.
                getAnimView().setAlpha(0);
                animatorSet.start();
            }

        }
    }

    /**
     * 显示对话框并播放弹出动画
     */
    @Override
    public void show() {
        super.show();
        // Any exception while starting the animation is swallowed, leaving the dialog shown
        // without it.
        try {
        startViewAnim();
        } catch (Exception e) {
        }
    }



    /**
     * 取消对话框
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (bitmapBg != null) {
            bitmapBg.recycle();
            bitmapBg = null;
        }
    }

    public void reset() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }




    protected abstract void initDialogView();

    protected abstract View getAnimView();
    protected abstract int getLayout();


}
