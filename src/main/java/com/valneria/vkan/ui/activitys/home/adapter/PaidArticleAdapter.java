/*
 * Binds each paid-article item into a recycled row and decides where a tap on that row leads.
 * convert fills the texts, sizes and loads the cover, toggles the remark tip and the subscribed
 * badge, then installs a fresh click listener for the current item. The click path first checks
 * the login state from UserManager, then branches on item.type and, for subscribed items, on
 * can_buy. Visibility is set in both branches on every bind because a recycled holder may still
 * show the previous item's state.
 */
package com.valneria.vkan.ui.activitys.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.ui.activitys.doings.ActivityDisplayActivity;
import com.valneria.vkan.ui.activitys.doings.MicroblogPayActivity;
import com.valneria.vkan.ui.activitys.doings.MicroblogPresentActivity;
import com.valneria.vkan.ui.activitys.home.domain.PaidArticleData;
import com.valneria.vkan.ui.activitys.paid.PaidMagazineActivity;
import com.valneria.vkan.ui.activitys.paid.PaidStreamlineActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

public class PaidArticleAdapter extends VBaseRecycleAdapter<PaidArticleData.ListItem> {

    public PaidArticleAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only delegates to the base adapter and adds no behaviour of its own.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(BaseViewHolder helper, int viewType, PaidArticleData.ListItem item) {
        helper.setText(R.id.tv_title, item.title).
                setText(R.id.tv_desc, item.description)
                .setText(R.id.tv_content, item.pic_content_num)
                .setText(R.id.tv_bay_count, item.subscribe_count);

        TextView tvTips = helper.getView(R.id.tv_tips);
        ImageView ivSub = helper.getView(R.id.iv_sub);

        ImageView ivBg = helper.getView(R.id.iv_cover);
        ViewGroup.LayoutParams layoutParams = ivBg.getLayoutParams();
        // Scales the cover height to a 710:360 ratio of Constants.SCREEN_WEIGHT minus 20dp. For
        // example, 1080 minus 60px gives 1020 / 710.0 * 360 ≈ 517.2, which the cast cuts to 517.
        // The object returned by getLayoutParams is changed in place.
        layoutParams.height = (int) ((Constants.SCREEN_WEIGHT - UIUtils.dp2px(mContext, 20)) / 710.0 * 360);

        ImgUtils.loadBitmap(item.img_info.src, ivBg);

        if (TextUtils.isEmpty(item.remark)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(item.remark);
        }

        if (item.isSub()) {
            ivSub.setVisibility(View.VISIBLE);
        } else {
            ivSub.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so the captured item always matches the row
        // currently shown.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-out users always go to MicroblogPresentActivity, whatever the type or
                // subscription state.
                if (UserManager.getInstance().isLogin()) {
                    if ("1".equals(item.type)) {
                        // For a subscribed type "1" item, can_buy "1" opens PaidMagazineActivity
                        // and "0" opens PaidStreamlineActivity. Any other value, including null,
                        // opens nothing.
                        if (item.isSub()) {
                            if ("1".equals(item.can_buy)) {
                                PaidMagazineActivity.start(mContext);
                            } else if ("0".equals(item.can_buy)) {
                                PaidStreamlineActivity.start(mContext);
                            }
                        } else {
                            MicroblogPresentActivity.start(mContext, item.id);
                        }
                    } else if ("2".equals(item.type)) {
                        if (item.isSub()) {
                            MicroblogPayActivity.start(mContext, item.id);
                        } else {
                            MicroblogPresentActivity.start(mContext, item.id);
                        }
                    } else if ("3".equals(item.type)) {
                        // Type "3" opens only when url is non-empty. Types other than "1", "2" and
                        // "3" do nothing when tapped.
                        if (!StringUtils.isEmpty(item.url)) {
                            ActivityDisplayActivity.start(mContext, item.url, item.title);
                        }
                    }
                } else {
                    MicroblogPresentActivity.start(mContext, item.id);
                }
            }
        });
    }
}
