/*
 * Shows the member home screen by fetching member data from the server and filling a header image
 * and up to four fixed rows from the response. initView finds the views, wires the click listener
 * and calls loadInitData. The HTTP callback stores the user and the title list in fields and then
 * calls setUI, which reads only those fields, so setUI must run after a successful response.
 * Failed requests are retried through loadInitData until the inherited retry counter reaches
 * Constants.sMaxNumRetries. After that, reqError shows a dialog whose OK button closes the screen.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.MemberResDomain;
import com.valneria.vkan.domain.profile.TitleDomain;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import java.util.List;

public class ThinkMemberActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * iv_member receives the user's image from mUser.img_info once the response arrives. iv_back
     * and iv_share share this activity as their click listener.
     */
    private ImageView iv_back, iv_share, iv_member;

    /**
     * Set only by a successful member response and null until then; setUI skips the header image
     * while it is null.
     */
    private UserDomain mUser;

    /**
     * Ordered row data from the response. An entry's position in this list, not any field of it,
     * decides which screen row it fills. The list is cleared and dropped in onDestroy.
     */
    private List<TitleDomain> titles;

    /**
     * progressBar is shown while the member request runs and hidden in onSuccess. progressWheel is
     * hidden only by reqError.
     */
    private LinearLayout progressBar;

    private ProgressWheel progressWheel;

    /**
     * Starts the screen with no extras, which matches intentData reading nothing from the Intent.
     */
    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, ThinkMemberActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * ***********************************生命周期***********************************
     */
    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        iv_member = (ImageView) findViewById(R.id.iv_member);

        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);

        // Listeners are attached before the request starts, so the back button works while
        // loading.
        setListener();

        // The request starts as soon as the views exist. setUI looks up its row views by id
        // itself, so only the views used outside setUI are cached in fields.
        loadInitData();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @Override
    protected void loadInitData() {
        // The progress bar is hidden only in onSuccess. During failures and retries it stays
        // visible.
        ViewUtils.viewVisible(progressBar);
        Class<MemberResDomain> resType = MemberResDomain.class;
        ActionDomain action = RelConfig.getAction(Method.GET, RelConfig.MEMBER_HOME);
        // A GET with null parameters, so the request carries no body values; the response is
        // parsed into MemberResDomain.
        HttpService.doHttp(resType, action, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                MemberResDomain bean = (MemberResDomain) result;
                // The response is used only when api_status is 1 and data is present. Otherwise
                // the progress bar is hidden but nothing is filled in and no error is shown.
                if (bean != null && bean.api_status == 1 && bean.data != null) {
                    titles = bean.data.list;
                    mUser = bean.data.user;
                    setUI();
                }
            }

            @Override
            public void onFail(String err) {
                // Each failure increments the inherited mCurrentRetryCount and re-issues the same
                // request from inside the callback. With a limit of 2 and a counter starting at 0,
                // the first and second failures retry and the third calls reqError. Nothing in
                // this class resets the counter on success.
                if (mCurrentRetryCount < Constants.sMaxNumRetries) {
                    mCurrentRetryCount++;
                    loadInitData();
                } else {
                    reqError(err);
                }
            }
        });
    }

    @Override
    protected void setUI() {
        // User, image info and src are each checked, so any missing level leaves iv_member as laid
        // out.
        if (mUser != null) {
            ImgInfo info = mUser.img_info;
            if (info != null) {
                String url = info.src;
                if (!StringUtils.isEmpty(url)) {
                    ImgUtils.loadBitmap(url, iv_member);
                }
            }
        }

        // The list index maps to a fixed row: 0 is earns, 1 is sells, 2 is think and 3 is forum.
        // Entries past index 3 are ignored, and a null entry leaves its row as laid out. For
        // example, a list of two entries fills only the earns and sells rows.
        if (!ListUtils.isEmpty(titles)) {
            for (int i = 0; i < titles.size(); i++) {
                TitleDomain mTitle = titles.get(i);
                if (mTitle != null) {
                    // Captured as final so the anonymous click listeners below can use it.
                    final String url = mTitle.url;
                    switch (i) {
                        case 0:
                            LinearLayout rl_earns = ViewUtils.find(this, R.id.rl_earns);
                            TextView tv_earn_title = ViewUtils.find(this, R.id.tv_earn_title);
                            TextView tv_earn_desc = ViewUtils.find(this, R.id.tv_earn_desc);
                            ImageView iv_earns = ViewUtils.find(this, R.id.iv_earns);
                            tv_earn_title.setText(mTitle.top_desc);
                            tv_earn_desc.setText(mTitle.bottom_desc);
                            String earn_url = mTitle.img_url;
                            if (!StringUtils.isEmpty(earn_url)) {
                                ImgUtils.loadBitmap(earn_url, iv_earns);
                            }
                            // Normal colors and full alpha are set on rows 0 to 2 whatever their
                            // url, unlike row 3, whose look depends on the url.
                            tv_earn_title.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_28));
                            tv_earn_desc.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
                            iv_earns.setAlpha(1.0f);
                            // Rows 0 and 1 become clickable, opening the url in WebDetailActivity,
                            // only when the entry has a non-empty url; otherwise no listener is
                            // set.
                            if (!StringUtils.isEmpty(url)) {
                                rl_earns.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebDetailActivity.startActivity(ctx, url);
                                    }
                                });
                            }
                            break;
                        case 1:
                            LinearLayout rl_sells = ViewUtils.find(this, R.id.rl_sells);
                            TextView tv_sells_title = ViewUtils.find(this, R.id.tv_sells_title);
                            TextView tv_sells_desc = ViewUtils.find(this, R.id.tv_sells_desc);
                            ImageView iv_sells = ViewUtils.find(this, R.id.iv_sells);
                            tv_sells_title.setText(mTitle.top_desc);
                            tv_sells_desc.setText(mTitle.bottom_desc);
                            String sells_url = mTitle.img_url;

                            if (!StringUtils.isEmpty(sells_url)) {
                                ImgUtils.loadBitmap(sells_url, iv_sells);
                            }
                            tv_sells_title.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_28));
                            tv_sells_desc.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
                            iv_sells.setAlpha(1.0f);
                            if (!StringUtils.isEmpty(url)) {
                                rl_sells.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebDetailActivity.startActivity(ctx, url);
                                    }
                                });
                            }
                            break;
                        case 2:
                            LinearLayout rl_think = ViewUtils.find(this, R.id.rl_think);
                            TextView tv_think_title = ViewUtils.find(this, R.id.tv_think_title);
                            TextView tv_think_desc = ViewUtils.find(this, R.id.tv_think_desc);
                            ImageView iv_think = ViewUtils.find(this, R.id.iv_think);
                            tv_think_title.setText(mTitle.top_desc);
                            tv_think_desc.setText(mTitle.bottom_desc);
                            String think_url = mTitle.img_url;
                            if (!StringUtils.isEmpty(think_url)) {
                                ImgUtils.loadBitmap(think_url, iv_think);
                            }
                            tv_think_title.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_28));
                            tv_think_desc.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
                            iv_think.setAlpha(1.0f);
                            rl_think.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            break;
                        case 3:
                            LinearLayout rl_forum = ViewUtils.find(this, R.id.rl_forum);
                            TextView tv_forum_title = ViewUtils.find(this, R.id.tv_forum_title);
                            TextView tv_forum_desc = ViewUtils.find(this, R.id.tv_forum_desc);
                            ImageView iv_forum = ViewUtils.find(this, R.id.iv_forum);
                            ImageView iv_arrow = ViewUtils.find(this, R.id.iv_arrow);
                            tv_forum_title.setText(mTitle.top_desc);
                            tv_forum_desc.setText(mTitle.bottom_desc);
                            String forum_url = mTitle.img_url;
                            if (!StringUtils.isEmpty(forum_url)) {
                                ImgUtils.loadBitmap(forum_url, iv_forum);
                            }
                            // Row 3 has two looks. With a url it gets normal colors, full alpha, a
                            // click that opens WebDetailActivity and a visible arrow. Without one
                            // it gets grey text, 0.4 alpha, a hidden arrow and no listener.
                            if (!StringUtils.isEmpty(url)) {
                                tv_forum_title.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_28));
                                tv_forum_desc.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
                                iv_forum.setAlpha(1.0f);
                                rl_forum.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebDetailActivity.startActivity(ctx, url);
                                    }
                                });
                                ViewUtils.viewVisible(iv_arrow);
                            } else {
                                tv_forum_title.setTextColor(ContextCompat.getColor(ctx, R.color.rec_gray_dc));
                                tv_forum_desc.setTextColor(ContextCompat.getColor(ctx, R.color.rec_gray_dc));
                                iv_forum.setAlpha(0.4f);
                                ViewUtils.viewGone(iv_arrow);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is handled, and it closes the screen; clicks on other ids fall through
        // without action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void reqError(String message) {
        // Returns early so that no dialog window is attached to an activity that is already going
        // away.
        if (this.isFinishing()) {
            return;
        }
        ViewUtils.viewGone(progressWheel);

        // The message falls back to R.string.tv_netError when err is empty. The OK button finishes
        // the screen, so a failed load ends with the screen closed.
        LovelyStandardDialog dialog = new LovelyStandardDialog(this)
                .setTopColorRes(R.color.darkBlueGrey)
                .setIcon(R.drawable.ic_info_outline_white)
                .setSavedInstanceState(null)
                .setTitle("提示:")
                .setMessage(StringUtils.isEmpty(message) ? getResources().getString(R.string.tv_netError) : message);
        dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Opts into the base class's custom transition, using the RIGHT mode returned below.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    /**
     * ***********************************生命周期***********************************
     */

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the list taken from the response when the screen is destroyed.
        if (titles != null) {
            titles.clear();
            titles = null;
        }
    }
}
