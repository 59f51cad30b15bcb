/*
 * Binds ThinkEntity rows for an issue list. Each row gets a cover image with a placeholder
 * fallback, a title and date, and overlays chosen by purchase and free-read flags. It also gets a
 * weekend badge and a month or week separator. All flags are strings compared against "1" or "0",
 * so null behaves like any other non-matching value. removeFooter drops an existing footer and
 * refreshes the list.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.thinktank.ThinkEntity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * 点脑修订版
 */
public class ThinkRevisionAdapter extends BaseQuickAdapter<ThinkEntity> {

    /**
     * Assigned only by the three-argument constructor. convert reads assets through it to load the
     * number font.
     */
    private Context acty;

    public ThinkRevisionAdapter(View contentView, List<ThinkEntity> data) {
        super(contentView, data);
    }


    public ThinkRevisionAdapter(List<ThinkEntity> data) {
        super(data);
    }


    public ThinkRevisionAdapter(Context acty, int layoutResId, List<ThinkEntity> data) {
        super(layoutResId, data);
        this.acty = acty;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThinkEntity bean) {
        ImageView iv_think_cover = helper.getView(R.id.iv_think_cover);

        ImageView iv_masked = helper.getView(R.id.iv_masked);
        ImageView iv_think_purchased = helper.getView(R.id.iv_think_purchased);
        ImageView iv_try_read = helper.getView(R.id.iv_try_read);

        TextView tv_think_title = helper.getView(R.id.tv_think_title);
        TextView tv_issue = helper.getView(R.id.tv_issue);
        ImageView iv_week_version = helper.getView(R.id.iv_week_version);

        RelativeLayout month_separate = helper.getView(R.id.month_separate);
        FrameLayout week_separate = helper.getView(R.id.week_separate);

        TextView tv_monthText = helper.getView(R.id.tv_monthText);
        TextView tv_weekText = helper.getView(R.id.tv_weekText);


        TextView tv_think_month = helper.getView(R.id.tv_think_month);


        // One font, loaded from assets on each bind, is shared by the month label and both
        // separator texts.
        Typeface tf = Typeface.createFromAsset(acty.getAssets(),
                "fonts/FZBoldSongTiNumber.ttf");
        tv_think_month.setTypeface(tf);
        tv_weekText.setTypeface(tf);
        tv_monthText.setTypeface(tf);

        //是否已购买
        if("1".equals(bean.is_valid)) {
            // Three overlay states. Purchased (is_valid "1") hides all three overlays. Unpurchased
            // and free shows only the try-read badge. Unpurchased and not free shows the mask and
            // the purchase badge.
            ViewUtils.viewGone(iv_masked);
            ViewUtils.viewGone(iv_think_purchased);
            ViewUtils.viewGone(iv_try_read);

        }else {//未购买
            //可以试读
            if("1".equals(bean.is_free)) {
                ViewUtils.viewVisible(iv_try_read);
                ViewUtils.viewGone(iv_masked);
                ViewUtils.viewGone(iv_think_purchased);
            }else {
                ViewUtils.viewGone(iv_try_read);
                ViewUtils.viewVisible(iv_masked);
                ViewUtils.viewVisible(iv_think_purchased);
            }
        }

        //是否已读
        if("1".equals(bean.is_read)) {

        }

        // Only an exact "0" hides the weekend badge. Null or any other value shows it.
        if("0".equals(bean.weekend)) {
            ViewUtils.viewGone(iv_week_version);
        }else{
            ViewUtils.viewVisible(iv_week_version);
        }
        //判断是否显示分割线
        if("1".equals(bean.month_separation)) {//当是月初时
            // The month separator takes priority and always hides the week separator. The month
            // text is the second dash-separated part of day, for example "03" from a year-03-15
            // value, so day must contain at least one dash.
            ViewUtils.viewGone(week_separate);
            ViewUtils.viewVisible(month_separate);
            tv_think_month.setText(bean.day.split("-")[1]);
        }else {
            ViewUtils.viewGone(month_separate);
            // Reached only when month_separation is not "1". week_separation then decides the
            // thinner separator.
            if("1".equals(bean.week_separation)) {//当是周末时
                ViewUtils.viewVisible(week_separate);
            }else{
                ViewUtils.viewGone(week_separate);
            }
        }

        String sDate = bean.date;
        String sTitle = bean.title;

        // An explicit empty string clears text the view already shows, so a missing date never
        // displays an earlier value.
        if(!StringUtils.isEmpty(sDate)) {
            tv_issue.setText(sDate);
        }else {
            tv_issue.setText("");
        }

        if(!StringUtils.isEmpty(sTitle)) {
            tv_think_title.setText(sTitle);
        }else {
            tv_think_title.setText("");
        }

        ImgInfo image = bean.img_info;

        // The placeholder is used both when img_info is null and when its src is empty.
        if(image != null) {
            //加载封面图片
            String imageUrl = bean.img_info.src;
            if(!StringUtils.isEmpty(imageUrl)) {
                ImgUtils.loadBitmap(imageUrl, iv_think_cover);
            }else {
                iv_think_cover.setImageResource(R.drawable.iv_replace);
            }
        }else {
            iv_think_cover.setImageResource(R.drawable.iv_replace);
        }

    }

    /**
     * Does nothing when there is no footer layout. Otherwise it removes every footer view and
     * redraws the whole list.
     */
    public void removeFooter() {
        if(getFooterLayout() != null) {
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }
}
