/*
 * Overlay built in code from two images on the alpha_75_black background color: a bottom image
 * anchored to the parent's bottom edge, and a center image stacked directly above it. The view
 * consumes every touch that reaches it, so nothing underneath reacts, and the only exit is the
 * listener that the caller attaches with setCancelListener.
 */
package com.valneria.vkan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.view.magicindicator.buildins.UIUtil;

/**
 * 添加布控未登录提示
 */
public class NotifyLoginView extends RelativeLayout {

    private ImageView ivKnow;

    public NotifyLoginView(Context context) {
        this(context, null);
    }

    public NotifyLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //这是底部的 我知道啦
        ivKnow = new ImageView(context);
        ivKnow.setImageResource(R.drawable.iv_notify_login_know);
        ivKnow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The id is needed because centerView's ABOVE rule below refers to it; without it the
        // center image would have no anchor.
        ivKnow.setId(R.id.iv_notify_login_know);
        LayoutParams ivKnowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RelativeLayout subtracts the anchor's top margin when placing a view ABOVE it, so these
        // 70dp become the gap under the center image, and the 120dp lift the bottom image off the
        // parent's bottom edge.
        ivKnowParams.topMargin = UIUtil.dip2px(context, 70);
        ivKnowParams.bottomMargin = UIUtil.dip2px(context, 120);
        ivKnowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivKnowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivKnow.setLayoutParams(ivKnowParams);
        addView(ivKnow);

        //这是背景图
        ImageView centerView = new ImageView(context);
        centerView.setImageResource(R.drawable.iv_notify_login_center);
        centerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, R.id.iv_notify_login_know);
        centerView.setLayoutParams(params);
        addView(centerView);

        setBackgroundColor(getResources().getColor(R.color.alpha_75_black));
    }


    /**
     * 消耗事件，不让下层得到事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A parent's onTouchEvent only gets events that no child handled, so taps on ivKnow still
        // reach its click listener.
        return true;
    }

    /**
     * The caller decides what closing the overlay means, for example removing this view.
     */
    public void setCancelListener(View.OnClickListener listener) {
        ivKnow.setOnClickListener(listener);
    }
}
