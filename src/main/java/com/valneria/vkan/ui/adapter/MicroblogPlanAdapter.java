/*
 * Binds the planned-activity list. Each card shows a cover image, a title, an unread dot driven by
 * is_read, and an "ended" overlay with a greyed title driven by status. A divider appears only
 * under the last data item. Card taps are routed to the base adapter's child-click handling, and
 * removeFooter drops any footer views and refreshes the list.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.vkan.MicroblogEntity;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * 类    名　MicroblogPlanAdapter
 * 功    能　最美策划首页adapter
 */
public class MicroblogPlanAdapter extends BaseQuickAdapter<MicroblogEntity> {
    /**
     * Used as the Context for resolving colors.
     */
    private Activity acty;
    public MicroblogPlanAdapter(Activity acty, int layoutResId, List<MicroblogEntity> data) {
        super(layoutResId, data);
        this.acty = acty;
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    public void setNewData(List<MicroblogEntity> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroblogEntity entity) {
        View divider =  helper.getView(R.id.divider);
        TextView tv_activity_title = helper.getView(R.id.tv_activity_title);
        ImageView iv_dots = helper.getView(R.id.iv_activity_dot);
        RoundedImageView iv_cover = helper.getView(R.id.iv_cover);
        RoundedImageView iv_shadow = helper.getView(R.id.iv_shadow);
        TextView tv_end = helper.getView(R.id.tv_end);

        String isRead = entity.is_read;
        // Values other than "0" and "1", including null, leave the dot's visibility unchanged.
        if ("0".equals(isRead)) {//阅读状态，0：未读，1：已读
            ViewUtils.viewVisible(iv_dots);
        } else if ("1".equals(isRead)) {
            ViewUtils.viewGone(iv_dots);
        }

        String state = entity.status;
        // Status values other than "1" and "-1" leave the overlay, the label and the title color
        // unchanged.
        if ("1".equals(state)) {//活动状态，1：进行中，-1：已结束
            ViewUtils.viewGone(iv_shadow);
            ViewUtils.viewGone(tv_end);
            tv_activity_title.setTextColor(ContextCompat.getColor(acty,R.color.rec_black_28));
        } else if ("-1".equals(state)) {
            ViewUtils.viewVisible(iv_shadow);
            ViewUtils.viewVisible(tv_end);
            tv_activity_title.setTextColor(ContextCompat.getColor(acty,R.color.rec_black_99)); //活动名称灰色化
            iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_50_black));
            tv_end.setText("已结束");
        }

        // A null img_info shows the placeholder; a non-null one is loaded even if src is empty.
        if(entity.img_info !=null){
            String imageUrl = entity.img_info.src;
            ImgUtils.loadBitmap(imageUrl, iv_cover);
        }else {
            iv_cover.setImageResource(R.drawable.iv_replace);
        }

        String title = entity.title;
        if (!StringUtils.isEmpty(title)) {
            tv_activity_title.setText(title);
        } else {
            tv_activity_title.setText("");
        }

        // The layout position counts header rows, so the header count is subtracted to get the
        // data index: with 1 header and 5 items, the last card has layout position 5, giving 5 - 1
        // = 4 = size - 1, so its divider is shown.
        int position = helper.getLayoutPosition() - this.getHeaderLayoutCount();
        if (position == (this.getData().size() - 1)) {
            ViewUtils.viewVisible(divider);
        }else{
            ViewUtils.viewGone(divider);
        }
        // The card view, not the whole row, is registered for child-click dispatch.
        helper.setOnClickListener(R.id.mCardView,new OnItemChildClickListener());
    }
    public void removeFooter(){
        // Does nothing when no footer layout exists, so no refresh is triggered.
        if(getFooterLayout()!=null){
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }

}
