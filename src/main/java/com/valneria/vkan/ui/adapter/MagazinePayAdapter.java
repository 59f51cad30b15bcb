/*
 * Binds the magazine list, where each row shows a cover, a bracketed title, article and subscriber
 * counts, and a description with fallbacks for empty values. Type "2" magazines also show a price
 * whose digits are enlarged with a span; every other type hides the price. The subscription icon
 * depends on is_subscribed, the type and whether the magazine's user_id is the current user. The
 * subscribe tap is only registered with the base adapter's child-click handling, so the hosting
 * screen performs the subscription.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * 类    名　MagazinePayAdapter
 * 功    能    杂志列表adapter
 */
public class MagazinePayAdapter extends BaseQuickAdapter<MagazineEntity> {

    /**
     * Used only to read the fallback description string.
     */
    private Activity ctx;
    public MagazinePayAdapter(Activity ctx, int layoutResId, List<MagazineEntity> data) {
        super(layoutResId, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, MagazineEntity bean) {
        ImageView iv_cover = helper.getView(R.id.iv_magazine);
        ImageView iv_subscription = helper.getView(R.id.iv_subscription);

        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_article = helper.getView(R.id.tv_article);
        TextView tv_attention = helper.getView(R.id.tv_take);

        // img_info must be non-null; an empty src falls back to the placeholder drawable.
        String Url = bean.img_info.src;
        String title = bean.title;
        String articleCount = bean.article_count;
        String subscribeCount = bean.subscribe_count;
        String desc = bean.description;
        String strType = bean.type; //1免费杂志,2付费杂志
        String price = bean.price; //价格
        String unit =bean.unit; //单位
        String isScribed = bean.is_subscribed; //是否订阅


        if (!StringUtils.isEmpty(Url)) {
            ImgUtils.loadBitmap(Url, iv_cover);
        } else {
            iv_cover.setImageResource(R.drawable.iv_replace);
        }
        if (!StringUtils.isEmpty(title)) {
            // The title is shown between 『 and 』; an empty title clears the text.
            tv_name.setText("『" + title + "』");
        } else {
            tv_name.setText("");
        }
        // Counts arrive as strings, and an empty or null count is shown as 0.
        if (!StringUtils.isEmpty(articleCount)) {

            tv_article.setText(String.format("%s文章",articleCount));
        } else {
            tv_article.setText("0文章");
        }
        if (!StringUtils.isEmpty(subscribeCount)) {
            tv_attention.setText(String.format("%s订阅",subscribeCount));
        } else {
            tv_attention.setText("0订阅");
        }
        if (!StringUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        } else {
            tv_desc.setText(ctx.getResources().getString(R.string.tv_magazine_desc));
        }


        // Only type "2" shows a price; every other value, including null, goes through the free
        // branch and hides it.
        if ("2".equals(strType)) { //2付费杂志,1免费杂志

            ViewUtils.viewVisible(tv_money);
            String strPrice;
            // Without a unit the text is just the price, as in "￥30"; with one it becomes, for
            // example, "￥30/期".
            if(StringUtils.isEmpty(unit)){
                strPrice = String.format("￥%s", price);
            }else{
                strPrice = String.format("￥%s/%s", price,unit);
            }
            // Only a non-empty price is written to tv_money.
            if(!StringUtils.isEmpty(price)){
                Spannable span = new SpannableString(strPrice);
                // The span starts after the one-character currency sign and covers exactly the
                // price: for "￥30/期", price "30" gives end = 1 + 2 = 3, so characters 1–2 are
                // drawn at 13dp while the sign and the unit keep the view's size.
                int end = 1 + price.length();
                span.setSpan(new AbsoluteSizeSpan(13, true), 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_money.setText(span);
            }

            // An empty subscription flag leaves the icon's visibility untouched.
            if(!StringUtils.isEmpty(isScribed)){
                if ("0".equals(isScribed)) { //1已订阅，0未订阅
                    ViewUtils.viewVisible(iv_subscription);
                    ImgUtils.loadResource(R.drawable.ic_subscribe, iv_subscription);
                    // Registers the icon with the base adapter's child-click handling, so the
                    // hosting screen receives the subscribe tap.
                    helper.setOnClickListener(R.id.iv_subscription,new OnItemChildClickListener());
                } else if ("1".equals(isScribed)) {
                    // For a paid magazine that is already subscribed, the subscribed badge is
                    // shown to other users and hidden when the magazine's user_id is the current
                    // user.
                    if(!UserManager.getInstance().isCurrentUser(bean.user_id)){
                        ViewUtils.viewVisible(iv_subscription);
                        ImgUtils.loadResource(R.drawable.ic_subscribed, iv_subscription);
                    }else{
                        ViewUtils.viewGone(iv_subscription);
                    }
                }
            }

        } else {
            ViewUtils.viewGone(tv_money);
            if(!StringUtils.isEmpty(isScribed)){
                if ("0".equals(isScribed)) { //1已订阅，0未订阅
                    ViewUtils.viewVisible(iv_subscription);
                    ImgUtils.loadResource(R.drawable.ic_subscribe, iv_subscription);
                    helper.setOnClickListener(R.id.iv_subscription,new OnItemChildClickListener());
                } else if ("1".equals(isScribed)) {
                    // Free magazines show no badge once subscribed.
                    ViewUtils.viewGone(iv_subscription);
                }
            }
        }
    }
}
