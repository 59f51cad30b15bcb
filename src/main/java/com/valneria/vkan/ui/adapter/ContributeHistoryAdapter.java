/*
 * Binds a user's submitted-article history into four row layouts, chosen by each item's type: 0
 * for text only, 1 for a single image, 2 for three images and 3 for a long image. Every row first
 * gets the shared parts: the title colored by read state, the column name, the time, the column
 * icon tinted with the column's start color, and a review-status badge. The images for the row's
 * type are loaded next. A tap anywhere on the row opens the article detail page with the item's id
 * and URL.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeHistoryDataDomain;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * 类名 ContributeHistoryAdapter
 * 功能 投稿历史adapter
 */
public class ContributeHistoryAdapter extends BaseMultiItemQuickAdapter<ContributeHistoryDataDomain.ArticleDomain> {


    /**
     * Each registered type number must match what getItemType() returns for an item, because the
     * base adapter picks the layout from this registration.
     */
    public ContributeHistoryAdapter(List<ContributeHistoryDataDomain.ArticleDomain> data) {
        super(data);
        addItemType(0, R.layout.item_contribute_history_type0);
        addItemType(1, R.layout.item_contribute_history_type1);
        addItemType(2, R.layout.item_contribute_history_type2);
        addItemType(3, R.layout.item_contribute_history_type3);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ContributeHistoryDataDomain.ArticleDomain item) {
        //公用视图
        TextView tvTitle = helper.getView(R.id.tv_history_title); //文章标题
        TextView tvTime = helper.getView(R.id.tv_history_time); //投稿时间
        TextView tvColName = helper.getView(R.id.tv_history_col_name); //专栏名称
        ImageView ivColIcon = helper.getView(R.id.iv_history_icon); //专栏图标
        ImageView ivStatus = helper.getView(R.id.iv_history_current_status); //当前状态
        tvTitle.setText(item.title);

        //判断文章是否已读
        if (CommonUtils.getRecords(item.id + "")) {
            //已读
            tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.rec_black_99));
        } else {
            //未读
            tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.rec_black_28));
        }
        // column must be non-null for every item, since its name, color and icon URL are read
        // without checks.
        tvColName.setText(item.column.column_name);
        // Color.parseColor throws IllegalArgumentException if color_start is not a recognized
        // color string such as "#RRGGBB".
        tvColName.setTextColor(Color.parseColor(item.column.color_start));
        tvTime.setText(item.create_time);
        ImgUtils.loadBitmap(item.column.pic_url, ivColIcon);

        //只设置起始颜色作为专栏图标背景色
        GradientDrawable myGrad = (GradientDrawable) ivColIcon.getBackground().mutate();
        myGrad.setColor(Color.parseColor(item.column.color_start));
        ivColIcon.setBackgroundDrawable(myGrad);

        // Any status other than the three listed leaves the badge image as it was.
        switch (item.status) { //状态（1 通过  0 审核中 -1 拒绝(已过审) ）
            case "1":
                ivStatus.setImageResource(R.drawable.iv_article_accept);
                break;
            case "0":
                // Resource 0 clears the image, so items under review show no badge.
                ivStatus.setImageResource(0);
                break;
            case "-1":
                ivStatus.setImageResource(R.drawable.iv_article_refuse);
                break;
        }

        //根据不同的类型做处理
        switch (item.getItemType()) {
            case 0:
                //文字独有
                break;
            case 1:
                //单图独有
                ImageView iv = helper.getView(R.id.iv_history_article_img);
                // Types 1 and 3 need at least one image URL; type 2 reads indexes 0 to 2 and so
                // needs at least three, or get() throws IndexOutOfBoundsException.
                ImgUtils.loadBitmap(item.images.get(0),iv);
                break;
            case 2:
                //多图独有
                ImageView iv1 = helper.getView(R.id.iv_history_article_one);
                ImageView iv2 = helper.getView(R.id.iv_history_article_two);
                ImageView iv3 = helper.getView(R.id.iv_history_article_three);

                ImgUtils.loadBitmap(item.images.get(0),iv1);
                ImgUtils.loadBitmap(item.images.get(1),iv2);
                ImgUtils.loadBitmap(item.images.get(2),iv3);
                break;
            case 3:
                //长图独有
                ImageView ivLong = helper.getView(R.id.iv_history_article_img);
                ImgUtils.loadBitmap(item.images.get(0),ivLong);
                break;
        }
        //整项点击
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("article_id", "" + item.id);
                intent.putExtra("article_url", item.url);
                mContext.startActivity(intent);
            }
        });
    }

}
