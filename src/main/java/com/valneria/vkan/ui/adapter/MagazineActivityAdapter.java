/*
 * Binds activity entries for a BaseQuickAdapter list. Each row shows a cover sized to the screen
 * width, a title and an unread dot, and the last data row also shows a divider. A tap on the card
 * is reported as an item-child click. The fragment is kept only to supply a context for the title
 * colour.
 */
package com.valneria.vkan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.SystemUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.vkan.MicroblogEntity;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class MagazineActivityAdapter extends BaseQuickAdapter<MicroblogEntity> {

    private Fragment fragment;

    public MagazineActivityAdapter(Fragment fragment, int layoutResId, List<MicroblogEntity> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    public void setNewData(List<MicroblogEntity> data) {
        // Only delegates to the base class.
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroblogEntity entity) {
        View divider = helper.getView(R.id.divider);//分割线
        TextView tv_activity_title = helper.getView(R.id.tv_activity_title);//活动标题
        ImageView iv_dots = helper.getView(R.id.iv_activity_dot);//黄色圆点

        RoundedImageView iv_cover = helper.getView(R.id.iv_cover);//活动封面图
        RoundedImageView iv_shadow = helper.getView(R.id.iv_shadow);//封面阴影
        TextView tv_end = helper.getView(R.id.tv_end);//文字 “已结束”

        FrameLayout layout = helper.getView(R.id.layout);//封面容器
        ViewGroup.LayoutParams params = layout.getLayoutParams();

        // Height is (screen width − 28dp) × 320 / 690 in integer pixels. For example, a 1080px
        // width with 28dp = 84px gives 996 × 320 / 690 = 461px.
        params.height = (SystemUtils.getScreenWidth(mContext) - UIUtils.dp2px(mContext, 28)) * 320 / 690;
        //根据屏幕宽高，比例为320：690 调节合适的封面图高度
        layout.setLayoutParams(params);

        String isRead = entity.is_read;    // 阅读标识，0未读 ; 1已读

        // An is_read value other than "0" or "1" leaves the dot as the recycled view had it.
        if ("0".equals(isRead)) {
            ViewUtils.viewVisible(iv_dots);
        } else if ("1".equals(isRead)) {
            ViewUtils.viewGone(iv_dots);
        }
        // The shadow and the "已结束" label are hidden on every bind, and the title colour is reset,
        // so recycled rows never carry them over.
        ViewUtils.viewGone(iv_shadow);//显示“已结束”使用
        ViewUtils.viewGone(tv_end);
        tv_activity_title.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.rec_black_28));

        if (entity.img_info != null) {
            String imageUrl = entity.img_info.src;
            ImgUtils.loadBitmap(imageUrl, iv_cover);
        } else {
            iv_cover.setImageResource(R.drawable.iv_replace);
        }
        String title = entity.title;
        if (!StringUtils.isEmpty(title)) {
            tv_activity_title.setText(title);
        } else {
            tv_activity_title.setText("");
        }

        // Header views are subtracted so that the position indexes getData(); without this the
        // last-row check would be off by the header count.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // 如果是最后一条显示灰色条
        if (position == getData().size() - 1) {
            ViewUtils.viewVisible(divider);
        } else {
            ViewUtils.viewGone(divider);
        }

        // Registers the card as a child-click target, so taps go to the item-child click listener
        // instead of the whole-item click.
        helper.setOnClickListener(R.id.mCardView, new OnItemChildClickListener());
    }

    /**
     * Does nothing when no footer is attached; otherwise it removes every footer and refreshes the
     * list.
     */
    public void removeFooter() {
        if (getFooterLayout() != null) {
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }

}
