/*
 * Popup menu shown from a ThinkFragment, with four text entries that each open another screen for
 * the fragment's activity. Each entry's handler ignores the click when CommonUtils.isFastClick
 * returns true, launches its screen only if MyViewTool.checkLoginStatus passes, and dismisses the
 * popup either way. The fragment constructor looks up the entries and wires the listeners, then
 * calls setPrompt, which shows or hides a dot from the "activity_prompt" preference. The show and
 * exit animations slide the popup_anim view in from 350dp above and back out over 500 ms.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.ui.activitys.contribute.ContributeArticleActivity;
import com.valneria.vkan.ui.activitys.doings.MicroblogPlanActivity;
import com.valneria.vkan.ui.activitys.think.ThinkFragment;
import com.valneria.vkan.ui.activitys.think.ThinkPayActivity;
import com.valneria.vkan.ui.activitys.think.download.ThinkDownloadActivity;
import com.valneria.vkan.ui.view.basepopup.BasePopupWindow;

/**
 * 思考之心
 */
public class ThinkMenuWindow extends BasePopupWindow {
    private TextView tv_think_buy;//购买
    private Activity acty;
    private TextView tv_think_download;
    private TextView tv_think_submission;//我要投稿
    private TextView tv_activity;//专题

    /**
     * Only passes the size to the superclass; acty and the four entry fields stay null here, and
     * no listeners or prompt are set up.
     */
    public ThinkMenuWindow(Activity context, int width, int height) {
        super(context, width, height);

    }

    public ThinkMenuWindow(ThinkFragment fragment) {
        super(fragment.getActivity());
        setBackPressEnable(false);

        setDismissWhenTouchOutside(true);

        // Held for the login checks, the activity launches and the preference read in setPrompt.
        acty = fragment.getActivity();

        tv_think_buy = (TextView) findViewById(R.id.tv_think_buy);
        tv_think_download = (TextView) findViewById(R.id.tv_think_download);
        tv_think_submission = (TextView) findViewById(R.id.tv_think_submission);
        tv_activity = (TextView) findViewById(R.id.tv_activity);

        // Must come after the findViewById lookups, since setListener dereferences each entry
        // field.
        setListener();

        setPrompt();

    }

    private void setListener() {
        tv_think_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same pattern is used by all four entries: drop rapid repeat clicks, open the
                // target only when logged in, then close the menu.
                if (!CommonUtils.isFastClick()) {
                    if (MyViewTool.checkLoginStatus(acty)) {
                        ThinkPayActivity.startActivity(acty);
                    }
                    // Runs even when the login check fails, so a refused entry still closes the
                    // menu.
                    dismiss();
                }
            }
        });
        tv_think_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    if (MyViewTool.checkLoginStatus(acty)) {
                        ThinkDownloadActivity.start(acty);
                    }
                    dismiss();
                }
            }
        });

        //微活动跳转
        tv_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    if (MyViewTool.checkLoginStatus(acty)) {
                        MicroblogPlanActivity.start(acty);
                    }
                    dismiss();
                }
            }
        });

        /**投稿*/
        tv_think_submission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//投稿
                if (!CommonUtils.isFastClick()) {
                    if (MyViewTool.checkLoginStatus(acty)) {
                        ContributeArticleActivity.start(acty, 1);
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        // The y offset goes from -350dp to 0, so the view starts 350dp above its resting place; an
        // overshoot tension of 1 lets it pass 0 slightly before settling.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -UIUtils.dp2px(getContext(), 350), 0);
        animation.setDuration(500);
        animation.setInterpolator(new OvershootInterpolator(1));

        return animation;
    }

    @Override
    protected Animation initExitAnimation() {

        // This mirrors the show animation: the view moves from 0 to -350dp over the same 500 ms,
        // ending where the show animation starts.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0f, -UIUtils.dp2px(getContext(), 350));
        animation.setDuration(500);
        animation.setInterpolator(new OvershootInterpolator(-4));

        return animation;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.think_menu_layout);
    }

    @Override
    public View initAnimView() {
        return findViewById(R.id.popup_anim);
    }

    /**活动提示**/
    public void setPrompt() {
        // The dot iv_read_dot is visible when the "activity_prompt" lookup returns true and gone
        // otherwise; being public, this can be called again to refresh the dot after the flag
        // changes.
        if (SharePresHelper.getSharedPreferences(acty, "activity_prompt", true)) {
            ViewUtils.viewVisible(findViewById(R.id.iv_read_dot));
        } else {
            ViewUtils.viewGone(findViewById(R.id.iv_read_dot));
        }
    }
}
