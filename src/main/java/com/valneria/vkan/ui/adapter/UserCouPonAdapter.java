/*
 * Shows a user's coupons and runs the share flow for giving one away. convert binds units, code,
 * colours, the giver or recipient, and status-dependent buttons. A tap on give records the coupon
 * in currentItem, clears shareText and opens a share dialog. A successful share sets shareFlag and
 * calls shareRequest, which posts the coupon code. A response with api_status 1 stores the
 * returned text, and updateUI copies it into that coupon's bottom_text and redraws. These three
 * fields are shared across callbacks, so only the most recently tapped coupon receives text.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.thinktank.HttpCodeShareDomain;
import com.valneria.vkan.domain.user.CouPonDetail;
import com.valneria.vkan.domain.user.GiverBean;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.valneria.vkan.ui.widgets.CouponDisplayView;
import com.valneria.vkan.ui.widgets.vkan.CouponUnitTextView;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class UserCouPonAdapter extends BaseQuickAdapter<CouPonDetail> {

    private Activity ctx;
    /**
     * The coupon whose give button was tapped last. shareRequest sends its code, and updateUI
     * writes the returned text into it.
     */
    private CouPonDetail currentItem;
    /**
     * Cleared on each give tap, so text from an earlier share is never applied to a newly selected
     * coupon.
     */
    private String shareText;
    /**
     * Public and set only by the share listener: true after success, false after failure. updateUI
     * does nothing while it is false.
     */
    public boolean shareFlag = false;


    public UserCouPonAdapter(Activity ctx, int layoutResId, List<CouPonDetail> data) {
        super(layoutResId, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CouPonDetail item) {
        CouponUnitTextView tvUnit = helper.getView(R.id.tv_unit);
        final CouponDisplayView displayView = helper.getView(R.id.coupon_view);
        CouponUnitTextView tvNum = helper.getView(R.id.tv_unit_num);
        TextView tvName = helper.getView(R.id.tv_name);
        CircleImageView ivHead = helper.getView(R.id.iv_head);

        TextView tvGive = helper.getView(R.id.tv_give);
        final TextView tvUse = helper.getView(R.id.tv_use);
        TextView tvUseTime = helper.getView(R.id.tv_use_time);

        final ShareDomain mShare = item.share;

        tvUnit.setText(item.time_unit);
        tvNum.setText(item.time_text);
        // The row's layout position is stored on the use button, so a click can be traced back to
        // its row.
        tvUse.setTag(helper.getLayoutPosition());
        displayView.setContent(item.code, item.dateline);

        helper.setText(R.id.tv_desc, item.bottom_text);
        helper.setOnClickListener(R.id.tv_use, new OnItemChildClickListener());
        // Color.parseColor throws on a null or malformed string. The catch logs it, and the colour
        // calls after the failing one are skipped too.
        try {
            displayView.setBackgroundColor(Color.parseColor(item.background_color));
            tvUnit.setStrokeColor(Color.parseColor(item.font_color));
            tvNum.setStrokeColor(Color.parseColor(item.font_color));
        }catch (Exception e) {
            LogHelper.e(e);
        }

        GiverBean user = null;
        if(item.giver == null && item.recipient == null) {
            ivHead.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
        }else {
            // When both giver and recipient are set, the recipient is shown, because it is
            // assigned second.
            if(item.giver != null) {
                user = item.giver;
            }
            if(item.recipient != null) {
                user = item.recipient;
            }
            ivHead.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(user.nickname);
            ImgUtils.loadBitmap(user.img_info.src, ivHead);
        }

        tvGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShare != null) {
                    currentItem = item;
                    shareText = null;
                    // The dialog is built on the adapter's Activity with the coupon's own share
                    // data. Coupons without share data ignore the tap.
                    new ShareDialog.Builder(UserCouPonAdapter.this.ctx)
                            .setShareListener(new ShareDialog.ShareListener() {
                                @Override
                                public void onStart(@Nullable String platform) {

                                }

                                @Override
                                public void shareSucceed(@Nullable String platform) {
                                    // The flag is set before the request, so updateUI's flag check
                                    // already passes when the response arrives.
                                    shareFlag = true;
                                    shareRequest();
                                }

                                @Override
                                public void shareFailed() {
                                    shareFlag = false;
                                }
                            })
                            .setShareData(mShare)
                            .create().show();
                }
            }
        });

        final GiverBean finalUser = user;
        // The user page opens only when a giver exists, using the id of whichever user was chosen
        // for display above.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.giver != null) {
                    UserDetailActivity.start(mContext, "" + finalUser.id);
                }
            }
        });

        // Hidden by default. Only status "1" makes it visible again, so reused rows never show a
        // stale time.
        tvUseTime.setVisibility(View.GONE);
        // Status "0" (unused) fades the coupon to 0.15 and shows use. Give is shown only when no
        // giver is set. Status "1" fades to 0.3, hides both buttons and shows the activation time.
        // Any other status fades to 0.3 and hides both buttons.
        if("0".equals(item.code_status)) {
            displayView.getCoupon().setAlpha(0.15f);
            if(item.giver != null) {
                tvGive.setVisibility(View.GONE);
                tvUse.setVisibility(View.VISIBLE);
            }else {
                tvGive.setVisibility(View.VISIBLE);
                tvUse.setVisibility(View.VISIBLE);
            }

        }else if("1".equals(item.code_status)){
            displayView.getCoupon().setAlpha(0.3f);
            tvGive.setVisibility(View.GONE);
            tvUse.setVisibility(View.GONE);
            tvUseTime.setVisibility(View.VISIBLE);
            // The first ten characters of active_time are kept, so the string must be at least ten
            // characters long or substring throws.
            tvUseTime.setText(String.format("激活时间：%s", item.active_time.substring(0, 10)));
        }else {
            displayView.getCoupon().setAlpha(0.3f);
            tvGive.setVisibility(View.GONE);
            tvUse.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the shared text only when the share succeeded, a coupon is selected and the server
     * returned non-empty text. Redrawing the list then shows the new bottom_text.
     */
    public void updateUI() {
        if(shareFlag && currentItem != null && !TextUtils.isEmpty(shareText)) {
            currentItem.bottom_text = shareText;
            notifyDataSetChanged();
        }
    }

    private void shareRequest() {
        if(currentItem != null) {
            // A POST to the coupon share endpoint, carrying only the selected coupon's code.
            ActionDomain action = RelConfig.getAction(Method.POST, "v20/feeCode/shared");
            HashMap<String, String> param = new HashMap<>();
            param.put("code", currentItem.code);
            HttpService.doHttp(HttpCodeShareDomain.class, action, param, new HttpCallBack() {
                @Override
                public void onSuccess(Object result) {
                    HttpCodeShareDomain bean = (HttpCodeShareDomain) result;
                    // shareText is stored and shown only when api_status is 1. A failure is only
                    // logged, so the coupon keeps its text.
                    if(bean != null && bean.api_status == 1) {
                        shareText = bean.data.text;
                        updateUI();
                    }
                }

                @Override
                public void onFail(String err) {
                    LogHelper.e(err);
                }
            });
        }
    }
}
