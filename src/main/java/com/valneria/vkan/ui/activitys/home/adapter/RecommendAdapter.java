/*
 * Binds recommended microblog items into recycled rows and wires three tap targets. The row opens
 * MicroblogDetailActivity for the item. The source avatar and the source name share one handler
 * that routes by item.type. The avatar forwards its tap to the name through performClick, so that
 * routing lives in a single listener.
 */
package com.valneria.vkan.ui.activitys.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.activitys.doings.MicroblogDetailActivity;
import com.valneria.vkan.ui.activitys.doings.MicroblogPayActivity;
import com.valneria.vkan.ui.activitys.home.domain.HomeRecommendData;
import com.valneria.vkan.ui.activitys.think.ThinkTankActivity;

public class RecommendAdapter extends VBaseRecycleAdapter<HomeRecommendData.ListItem> {

    public RecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(BaseViewHolder helper, int viewType, HomeRecommendData.ListItem item) {
        helper.setText(R.id.tv_name, item.source.explain)
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_view_count, String.valueOf(item.view_count))
                .setText(R.id.tv_comment_count, String.valueOf(item.comment_count))
                .setText(R.id.tv_read_time, String.valueOf(item.read_time));

        RoundedImageView leftHead = helper.getView(R.id.iv_cover);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView contentView = helper.getView(R.id.iv_content);
        ImgInfo img_info = item.img_info;

        // The content image shows only when img_info exists and has a non-empty src; otherwise it
        // is hidden. Setting visibility in both branches clears state left by a recycled row.
        if (img_info != null && !TextUtils.isEmpty(img_info.src)) {
            contentView.setVisibility(View.VISIBLE);
            ImgUtils.loadBitmap(img_info.src, contentView);
        } else {
            contentView.setVisibility(View.GONE);
        }

        ImgUtils.loadBitmap(item.source.img_info.src, leftHead);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is passed as text, along with the fixed second argument "1".
                MicroblogDetailActivity.start(mContext, String.valueOf(item.id), "1");
            }
        });

        // Because the avatar and the name have their own listeners, taps on them are handled there
        // instead of by the row's listener.
        leftHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvName.performClick();
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching on a String needs item.type to be non-null. "1" opens
                // ThinkTankActivity, "4" opens MicroblogPayActivity with the source id as text,
                // and "2" or any other value does nothing.
                switch (item.type) {
                    case "1":
                        // 跳转智库
                        ThinkTankActivity.startActivity(mContext);
                        break;
                    case "2":
                        break;
                    case "4":
                        MicroblogPayActivity.start(mContext, String.valueOf(item.source.id));
                        break;
                }

            }
        });
    }
}
