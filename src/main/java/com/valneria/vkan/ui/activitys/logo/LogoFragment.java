/*
 * Shows a splash logo, then opens the main tab screen. initView loads the logo from
 * PathConfig.LOGO_PATH when it is a regular file, else a bundled drawable, both through Picasso.
 * Once loading ends, afterLoadSplash starts the logo animation and a fade of the black
 * background's alpha, registering this fragment for the animation callbacks. The first
 * onAnimationEnd starts MainTabActivity and finishes the hosting activity.
 */
package com.valneria.vkan.ui.activitys.logo;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class LogoFragment extends BaseFragment implements Animation.AnimationListener {

    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Counts logo animation ends; navigation happens only when it reaches 1, so the main screen is
     * opened once.
     */
    private int animationTime = 0;


    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static LogoFragment newInstance() {
        Bundle args = new Bundle();
        LogoFragment fragment = new LogoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {
        File file = new File(PathConfig.LOGO_PATH);
        if (file.exists() && file.isFile()) {
            loadFile(file);
        } else {
            loadResource();
        }
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_logo, null);
    }

    /**
     * Skips Picasso's memory cache on read and write so the file is decoded fresh, and decodes as
     * RGB_565 at two bytes per pixel. Success and error both continue to afterLoadSplash, so an
     * unreadable file still leads on to the main screen.
     */
    private void loadFile(File file) {
        Picasso.with(iv_logo.getContext())
                .load(file)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(iv_logo, new Callback() {
                    @Override
                    public void onSuccess() {
                        afterLoadSplash();
                    }

                    @Override
                    public void onError() {
                        afterLoadSplash();
                    }
                });
    }

    /**
     * Same loading as loadFile but from the bundled drawable; its error callback is empty, so
     * afterLoadSplash is reached only on success.
     */
    private void loadResource() {
        Picasso.with(iv_logo.getContext())
                .load(R.drawable.ic_logo_launch)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(iv_logo, new Callback() {
                    @Override
                    public void onSuccess() {
                        afterLoadSplash();
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void afterLoadSplash() {
        Animation logoAnim = AnimationUtils.loadAnimation(App.context, R.anim.anim_logo);
        // Overrides whatever duration the animation resource sets.
        logoAnim.setDuration(2600);
        iv_logo.startAnimation(logoAnim);

        // Animates the background alpha from 0x99 down to 0x33 over 0x9c4 milliseconds, so the
        // black overlay grows lighter.
        ValueAnimator animator = ValueAnimator.ofInt(0x99, 0x33);
        animator.setDuration(0x9c4);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (ivBg != null) {
                    ColorDrawable background = (ColorDrawable) ivBg.getBackground();
                    if (background != null) {
                        // Each value becomes a two-digit hex alpha in #AARRGGBB form; for example
                        // 0x66 gives 66 and the color #66000000.
                        String alpha = Integer.toHexString(value);
                        if (TextUtils.isEmpty(alpha))
                            alpha = "00";
                        else if (alpha.length() == 1) {
                            alpha = "0" + alpha;
                        }
                        background.setColor(Color.parseColor("#" +
                                alpha + "000000"
                        ));
                        ivBg.setBackground(background);
                    }
                }
            }
        });
        animator.start();
        // Registers this fragment so its onAnimationEnd moves on to the main screen.
        logoAnim.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animation.cancel();
        animationTime++;
        // Only the first end navigates; finishing the host activity removes the splash from the
        // back stack.
        if (animationTime == 1) {
            MainTabActivity.start(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
