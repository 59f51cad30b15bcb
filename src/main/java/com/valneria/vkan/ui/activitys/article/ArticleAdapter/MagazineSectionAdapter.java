/*
 * Binds a sectioned magazine list in which header rows show a section title and item rows show one
 * magazine's cover, name, counts, description, price and subscription state. The base section
 * adapter decides which rows are headers and calls convertHead or convert for each. Every view is
 * reset on every bind, so a recycled row never keeps text, icons or visibility left over from the
 * magazine it showed before.
 */
package com.valneria.vkan.ui.activitys.article.ArticleAdapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.article.MagazineSection;
import com.valneria.vkan.domain.find.ImageInfoEntity;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseSectionQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class MagazineSectionAdapter extends BaseSectionQuickAdapter<MagazineSection> {

    /**
     * Used only to read the default description string when a magazine has none.
     */
    private Context ctx;

    public MagazineSectionAdapter(Context ctx, int layoutResId, int sectionHeadResId, List<MagazineSection> data) {
        super(layoutResId, sectionHeadResId, data);
        this.ctx = ctx;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MagazineSection item) {
        // The title bar is hidden only for the header at adapter position 0 and shown again for
        // every other header, because a recycled holder may still be hidden from an earlier bind.
        final int position = helper.getAdapterPosition();
        if (position == 0) {
            helper.setVisible(R.id.rl_title, false);
        } else {
            helper.setVisible(R.id.rl_title, true);
        }
        helper.setText(R.id.tv_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagazineSection item) {
        ImageView iv_cover = helper.getView(R.id.iv_magazine);
        ImageView iv_medal = helper.getView(R.id.iv_ranking);
        ImageView iv_subscription = helper.getView(R.id.iv_subscription);

        TextView tv_topic = helper.getView(R.id.tv_name);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        TextView tv_article = helper.getView(R.id.tv_article);
        TextView tv_attention = helper.getView(R.id.tv_take);
        TextView tv_money = helper.getView(R.id.tv_money);
        // The magazine wrapped by this section item, which is assumed to be non-null.
        MagazineEntity bean = item.t;
        // Stays null when the magazine has no image info, which then falls through to the
        // placeholder drawable.
        String Url = null;
        ImageInfoEntity mImage = bean.img_info;
        if (mImage != null) {
            Url = mImage.src;
        }
        String title = bean.title;
        String articleCount = bean.article_count;
        String subscribeCount = bean.subscribe_count;
        String desc = bean.description;
        String isScribed = bean.is_subscribed;
        String strType = bean.type;
        // FIT_XY stretches both the remote cover and the placeholder to the view's bounds.
        iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtils.isEmpty(Url)) {
            ImgUtils.loadBitmap(Url, iv_cover);
        } else {
            iv_cover.setImageResource(R.drawable.iv_replace);
        }
        // Each empty field sets an empty string rather than skipping the setter, so a recycled row
        // cannot keep the previous magazine's title or counts.
        if (!StringUtils.isEmpty(title)) {
            tv_topic.setText("『" + title + "』");
        } else {
            tv_topic.setText("");
        }
        if (!StringUtils.isEmpty(articleCount)) {
            tv_article.setText(articleCount + "文章");
        } else {
            tv_article.setText("");
        }

        if (!StringUtils.isEmpty(subscribeCount)) {
            tv_attention.setText(subscribeCount + "订阅");
        } else {
            tv_attention.setText("");
        }

        if (!StringUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        } else {
            tv_desc.setText(ctx.getResources().getString(R.string.tv_magazine_desc));
        }

        // The subscribe icon shows only for the states "0" and "1" below; a missing or other state
        // leaves it hidden, whatever a recycled row showed.
        ViewUtils.viewGone(iv_subscription);
        // Type "2" is the paid mode and shows a price; any other type, including null, takes the
        // free branch and hides the price.
        if ("2".equals(strType)) {
            // 收费模式订阅
            ViewUtils.viewVisible(tv_money);
            String unit = bean.unit;
            String price = bean.price;
            String strPrice;
            if (StringUtils.isEmpty(unit)) {
                strPrice = String.format("￥%s", price);
            } else {
                strPrice = String.format("￥%s/%s", price, unit);
            }
            Spannable span = new SpannableString(strPrice);
            // The span starts at index 1 to skip the currency sign and ends just after the price
            // digits, so only the amount is drawn at 13dp. For price "12" and unit "月" the text is
            // "￥12/月" and the span covers indexes 1 to 3, which is "12".
            int priceLength = price.length() + 1;
            // The true argument makes the size 13 in density-independent pixels rather than raw
            // pixels.
            span.setSpan(new AbsoluteSizeSpan(13, true), 1, priceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_money.setText(span);
            // "0" means not subscribed and gets a clickable subscribe icon; "1" shows the
            // subscribed icon.
            if (!StringUtils.isEmpty(isScribed)) {
                // 0：未订阅 1：已订阅
                if ("0".equals(isScribed)) {
                    ViewUtils.viewVisible(iv_subscription);
                    ImgUtils.loadResource(R.drawable.ic_subscribe, iv_subscription);
                    // Only the unsubscribed state gets a click listener on the icon, so the
                    // subscribed icon is not clickable through this binding.
                    helper.setOnClickListener(R.id.iv_subscription, new BaseQuickAdapter.OnItemChildClickListener());
                } else if ("1".equals(isScribed)) {
                    ViewUtils.viewVisible(iv_subscription);
                    ImgUtils.loadResource(R.drawable.ic_subscribed, iv_subscription);
                }
            }
        } else {
            // 免费订阅
            ViewUtils.viewGone(tv_money);
            if (!StringUtils.isEmpty(isScribed)) {
                if ("0".equals(isScribed)) {
                    // 0：未订阅
                    ViewUtils.viewVisible(iv_subscription);
                    ImgUtils.loadResource(R.drawable.ic_subscribe, iv_subscription);
                    helper.setOnClickListener(R.id.iv_subscription, new BaseQuickAdapter.OnItemChildClickListener());
                } else if ("1".equals(isScribed)) {
                    // 1：已订阅
                    ViewUtils.viewGone(iv_subscription);
                }
            }
        }
        // The ranking medal is always hidden in this adapter, and the visibility check skips a
        // call when the view is already gone.
        if (iv_medal.getVisibility() != View.GONE) {
            iv_medal.setVisibility(View.GONE);
        }
    }
}
