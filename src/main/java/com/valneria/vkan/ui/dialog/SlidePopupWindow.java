/*
 * Popup that slides a column of radio buttons down from above and reports the chosen entry. The
 * constructor looks up the container and radio group, setRadioButton fills the group from a list
 * once, and a check change goes to the TypeChangedListener and then dismisses the popup. Show and
 * exit animations move the animated view 350 dp vertically over 500 ms.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.domain.thinktank.ThinkItemEntity;
import com.valneria.vkan.impl.TypeChangedListener;
import com.valneria.vkan.ui.view.basepopup.BasePopupWindow;

import java.util.List;

public class SlidePopupWindow extends BasePopupWindow {
    private LinearLayout popup_layout;
    private RadioGroup think_group;
    private Activity acty;

    public SlidePopupWindow(Activity context) {
        super(context);
        setBackPressEnable(false);
        setDismissWhenTouchOutside(true);
        acty = context;
        popup_layout = (LinearLayout) findViewById(R.id.popup_layout);
        think_group = (RadioGroup) findViewById(R.id.think_group);
    }

    /**
     * This constructor leaves acty, popup_layout and think_group unset, so setRadioButton needs an
     * instance made by the one-argument constructor.
     */
    public SlidePopupWindow(Activity context, int w, int h) {
        super(context, w, h);
    }

    @Override
    protected Animation initShowAnimation() {
        // Starts 350 dp above its resting place and drops into it; OvershootInterpolator(1)
        // carries it slightly past the end before it settles.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -UIUtils.dp2px(getContext(), 350), 0);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new OvershootInterpolator(1));
        return translateAnimation;
    }

    @Override
    protected Animation initExitAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -UIUtils.dp2px(getContext(), 350));
        translateAnimation.setDuration(500);
        // A tension of -4 makes the motion dip the other way at first: at 10% of the time the
        // interpolated value is about -0.05, then it rises to the full 350 dp upward.
        translateAnimation.setInterpolator(new OvershootInterpolator(-4));
        return translateAnimation;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.think_popup_layout);
    }

    @Override
    public View initAnimView() {
        return findViewById(R.id.popup_anim);
    }

    private TypeChangedListener mListener;

    public void setTypeChangedListener(TypeChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Buttons are built only while the group is empty, so a later call with a new list leaves the
     * first set unchanged. Entries whose oType is "2" are skipped and each id is the list index,
     * so ids can have gaps: types 1, 2, 1 give ids 0 and 2.
     */
    public void setRadioButton(List<ThinkItemEntity> list) {

        if (think_group.getChildCount() == 0) {
            for (int i = 0; i < list.size(); i++) {
                ThinkItemEntity bean = list.get(i);
                if (!"2".equals(bean.oType)) {
                    RadioButton radioButton = new RadioButton(acty);
                    radioButton.setId(i);
                    // Only the button from index 0 starts checked; if entry 0 is skipped, no
                    // button starts checked.
                    if (i == 0) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                    radioButton.setTextColor(ContextCompat.getColorStateList(acty, R.color.selector_think_color));//字体颜色
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);//字体大小
                    radioButton.setBackgroundResource(R.drawable.bg_think_radio);//选择器
                    radioButton.setButtonDrawable(new ColorDrawable(0));//去除图片
                    radioButton.setText(bean.text);

                    radioButton.setGravity(Gravity.CENTER);
                    // Each button spans the group's width at a fixed 36 dp height.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(acty, 36));
                    radioButton.setLayoutParams(layoutParams);
                    think_group.addView(radioButton);
                }
            }

            // Registered after the buttons are added, so the initial check does not fire it;
            // checkedId is the chosen entry's list index, and the popup dismisses even when no
            // listener is set.
            think_group.setOnCheckedChangeListener((group, checkedId) -> {
                if (mListener != null) {
                    mListener.typeChanged(group, checkedId);
                }
                dismiss();
            });
        }


    }


}
