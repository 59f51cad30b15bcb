package com.valneria.vkan.ui.activitys.profile.setting;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.activitys.profile.setting.domain.AdviceData;

import java.util.List;

/**
 * Describe:帮助与反馈的对话列表。用户自己的消息（obj_type 1）在右边，微刊官方的回复在左边；
 * 文本消息显示文字，图片消息显示图片。
 * Called by:HelpAndAdviceActivity，列表就是 Activity 的 mList（同一个实例，改动后由 Activity 通知刷新）
 */
class AdviceAdapter extends RecyclerView.Adapter<AdviceAdapter.AdviceHolder> {

    /**
     * obj_type of a message the user sent; any other value is a reply from the official account.
     */
    private static final int OBJ_TYPE_USER = 1;

    private static final int TYPE_USER = 1;
    private static final int TYPE_OFFICIAL = 2;

    /**
     * A message more than this many seconds after the one above it gets a time band (drawn by
     * AdviceItemDecoration from the row's String tag).
     */
    private static final int TIME_GAP_SECONDS = 5 * 60;

    private final List<AdviceData.ListBean> mList;
    private UserDomain mUser;
    private UserDomain mOfficial;

    AdviceAdapter(List<AdviceData.ListBean> list) {
        mList = list;
    }

    /**
     * 头像信息：用户自己和微刊官方
     */
    void setHeadInfo(UserDomain user, UserDomain official) {
        mUser = user;
        mOfficial = official;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        AdviceData.ListBean bean = mList.get(position);
        return bean != null && bean.getType() == OBJ_TYPE_USER ? TYPE_USER : TYPE_OFFICIAL;
    }

    @Override
    public AdviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_USER ? R.layout.item_advice_user : R.layout.item_advice_official;
        return new AdviceHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AdviceHolder holder, int position) {
        AdviceData.ListBean bean = mList.get(position);
        // The decoration draws a time band above rows whose tag is a String; other rows keep null.
        holder.itemView.setTag(timeOf(position));
        UserDomain head = getItemViewType(position) == TYPE_USER ? mUser : mOfficial;
        ImgUtils.loadHeadDefBitmap(head != null && head.img_info != null ? head.img_info.src : null, holder.ivAvatar);
        if (bean == null) {
            holder.tvContent.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
            return;
        }
        if (bean.isImage()) {
            holder.tvContent.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            ImgUtils.loadBitmap(bean.img_info != null ? bean.img_info.src : null, R.drawable.iv_replace, holder.ivImage);
        } else {
            // Text, and any type not known here, shows the content as text.
            holder.ivImage.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(bean.content);
        }
    }

    /**
     * The time shown above the row, or null when it follows the message above closely.
     */
    private String timeOf(int position) {
        AdviceData.ListBean bean = mList.get(position);
        if (bean == null || bean.create_time <= 0) {
            return null;
        }
        if (position > 0) {
            AdviceData.ListBean previous = mList.get(position - 1);
            if (previous != null && bean.create_time - previous.create_time <= TIME_GAP_SECONDS) {
                return null;
            }
        }
        String time = DateUtils.formatTime(String.valueOf(bean.create_time));
        return TextUtils.isEmpty(time) ? null : time;
    }

    static class AdviceHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvContent;
        final ImageView ivImage;

        AdviceHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_advice_avatar);
            tvContent = (TextView) itemView.findViewById(R.id.tv_advice_content);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_advice_image);
        }
    }
}
