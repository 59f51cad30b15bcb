/*
 * Shows a billing history split into sections. Header rows parse a comma-joined string into
 * expense, income and month labels. Item rows show an optional user avatar and name, a title with
 * a differently styled subtitle, an amount coloured by sign, and a formatted time. Field values
 * that are empty leave the matching view unchanged. removeNoMoreFooter removes any footer and
 * refreshes.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.profile.DealSection;
import com.valneria.vkan.domain.profile.TradingEntity;
import com.valneria.vkan.ui.view.adapter.BaseSectionQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * 账单流水
 */
public class TradingRecordAdapter extends BaseSectionQuickAdapter<DealSection> {
    /**
     * Needed to build text appearance spans and to resolve colours in convert.
     */
    private Context ctx;

    public TradingRecordAdapter(Context ctx, int layoutResId, int sectionHeadResId, List<DealSection> data) {
        super(layoutResId, sectionHeadResId, data);
        this.ctx = ctx;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DealSection item) {
        String header = item.header;

        TextView tv_month = helper.getView(R.id.tv_month);
        TextView tv_expend = helper.getView(R.id.tv_expend);
        TextView tv_income = helper.getView(R.id.tv_income);

        // header must hold at least three comma-separated parts, in the order expense, income,
        // month. For example, "12.00,30.00,m" gives "支出 12.00", a green "30.00" after 收入, and m
        // formatted by DateUtils. A shorter header throws ArrayIndexOutOfBoundsException.
        tv_expend.setText(String.format("支出 %s", header.split(",")[0]));
        // Html.fromHtml turns the font tag into a colour span, so only the income amount is green
        // and the label keeps the default colour.
        Spanned text = Html.fromHtml(String.format("收入 <font color=#419F23>%s</font>", header.split(",")[1]));
        tv_income.setText(text);
        tv_month.setText(DateUtils.formatTimeStr(header.split(",")[2]));
    }

    @Override
    protected void convert(BaseViewHolder helper, DealSection item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        LinearLayout rl_user = helper.getView(R.id.rl_user);
        ImageView iv_head_portrait = helper.getView(R.id.iv_head_portrait);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_time = helper.getView(R.id.tv_time);

        TradingEntity bean = item.t;
        if(bean != null) {
            //加载头像
            ImgInfo image = bean.user_img;

            // The user block is shown only when an avatar src exists. The nickname is set only
            // when non-empty, so otherwise the name view keeps its current text.
            if(image != null && !StringUtils.isEmpty(image.src)) {
                ViewUtils.viewVisible(rl_user);
                String Url = image.src;
                String nickname = bean.nickname;
                ImgUtils.loadHeadDefBitmap(Url, iv_head_portrait);
                if(!StringUtils.isEmpty(nickname)) {
                    tv_user_name.setText(nickname);
                }
            }else {
                ViewUtils.viewGone(rl_user);
            }

            String desc = bean.title;
            String remark = bean.sub_title;
            if(!StringUtils.isEmpty(desc)) {
                if (!StringUtils.isEmpty(remark)) {
                    //将设置格式化的对象设置到TextView里面。
                    SpannableString styledText = new SpannableString(String.format("%s %s", desc, remark));
                    // The spans follow the "%s %s" layout. For desc "Buy" (3 chars) and remark
                    // "x2", the title style covers 0 to 3 and the info style covers 4 to 6,
                    // skipping the joining space at index 3.
                    styledText.setSpan(new TextAppearanceSpan(ctx, R.style.titleStyleText), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(ctx, R.style.titleInfoStyleText), desc.length() + 1, desc.length() + 1 + remark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_title.setText(styledText, TextView.BufferType.SPANNABLE);
                } else {
                    // Without a subtitle, plain text replaces any spans. With an empty desc, the
                    // title is not touched at all.
                    tv_title.setText(desc);
                }
            }

            String money = bean.amount;
            if(!StringUtils.isEmpty(money)) {
                // Any "+" anywhere in the amount string selects green. Everything else, including
                // negative amounts, uses the dark colour.
                if(money.contains("+")) {
                    tv_money.setTextColor(ContextCompat.getColor(ctx, R.color.color_darkMuted_green));
                }else {
                    tv_money.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_28));
                }
                tv_money.setText(money);
            }

            String time = bean.time;
            if(!StringUtils.isEmpty(time)) {
                tv_time.setText(DateUtils.formatTime(time));
            }
        }
    }

    /**
     * Acts only when a footer layout exists. It removes every footer view and redraws the full
     * list.
     */
    public void removeNoMoreFooter() {
        if(getFooterLayout() != null) {
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }
}
