/*
 * Binds magazine issues for a BaseQuickAdapter list. Each row shows a cover, a relative update
 * time with a "just updated" icon, the title, reading time, view and comment counts, and a
 * trial-read badge. A spacer view is shown only under the last data row. Every text field is set
 * on each bind, either to its value or to an empty string, so recycled rows never show stale text.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.magazine.JournalEntity;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class MicroblogPayAdapter extends BaseQuickAdapter<JournalEntity> {

    private Activity acty;

    public MicroblogPayAdapter(Activity acty, int layoutResId, List<JournalEntity> data) {
        super(layoutResId, data);
        this.acty = acty;
    }

    @Override
    protected void convert(BaseViewHolder helper, JournalEntity entity) {
        View space = helper.getView(R.id.space);
        ImageView iv_update = helper.getView(R.id.iv_update);
        TextView tv_update = helper.getView(R.id.tv_update);
        RoundedImageView iv_cover = helper.getView(R.id.iv_cover);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_read_duration = helper.getView(R.id.tv_read_duration);
        ImageView iv_state = helper.getView(R.id.iv_state);
        TextView tv_view_count = helper.getView(R.id.tv_view_count);
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);

        // Header views are subtracted so the comparison is against the data list index, not the
        // adapter position.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (position == getData().size() - 1) {
            // 列表最后一条Space占据位置
            ViewUtils.viewVisible(space);
        } else {
            ViewUtils.viewGone(space);
        }

        String create_time = entity.create_time;    // 创建时间
        String comment_count = entity.comment_count;// 评论数量
        String is_preread = entity.is_preread;      // 是否试读标识，0-否;1-是
        String read_time = entity.read_time;        // 阅读时长
        String title = entity.title;                // 杂志标题
        String view_count = entity.view_count;      // 阅读数量

        JournalEntity.ImageEntity img_info = entity.img_info;

        if (img_info != null) {
            String url = img_info.src;
            ImgUtils.loadBitmap(url, iv_cover);
        } else {
            // Without img_info the placeholder drawable is shown instead of a network load.
            iv_cover.setImageResource(R.drawable.iv_replace);
        }
        if (!StringUtils.isEmpty(create_time)) {
            // 根据创建时间生成显示时间
            String timeStr = DateUtils.formatUpdateTime(create_time);
            if ("刚刚更新".equals(timeStr)) {
                ViewUtils.viewVisible(iv_update);
            } else {
                ViewUtils.viewGone(iv_update);
            }
            tv_update.setText(timeStr);
        } else {
            tv_update.setText("");
        }
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText("");
        }
        if (!StringUtils.isEmpty(read_time)) {
            // A read_time of "5分钟", for example, displays as "阅读时长 : 5分钟".
            tv_read_duration.setText(String.format("阅读时长 : %s", read_time));
        } else {
            tv_read_duration.setText("");
        }
        if (!StringUtils.isEmpty(comment_count)) {
            tv_comment_count.setText(comment_count);
        } else {
            tv_comment_count.setText("");
        }
        if (!StringUtils.isEmpty(view_count)) {
            tv_view_count.setText(view_count);
        } else {
            tv_view_count.setText("");
        }
        // An is_preread value other than "0" or "1" leaves the badge as the recycled view had it.
        if ("0".equals(is_preread)) {
            ViewUtils.viewGone(iv_state);
            // Passing 0 clears the badge drawable as well as hiding it.
            iv_state.setImageResource(0);
        } else if ("1".equals(is_preread)) {
            ViewUtils.viewVisible(iv_state);
            iv_state.setImageResource(R.drawable.ic_try_to_read);
        }
    }

    /**
     * Only acts when a footer exists: it removes every footer and refreshes.
     */
    public void removeFooter() {
        if (getFooterLayout() != null) {
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }
}
