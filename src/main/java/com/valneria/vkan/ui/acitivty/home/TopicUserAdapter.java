/*
 * Binds each row of a single combined list in which the first `position` entries are topic
 * managers and the rest are followed users, filling name, article and fan counts, avatar, a
 * section label, a header, a badge and the follow button. The split index comes from the caller,
 * and rows are classed by comparing the bound row's layout position against it. Each bind also
 * refreshes the shared Constants.sCurrUsrId from UserDao, so the follow button is hidden on the
 * row of the logged-in user.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.List;

public class TopicUserAdapter extends BaseMultiItemQuickAdapter<SubUserDomain.UserListBean> {
    /**
     * Split index: the number of manager entries at the front of the data. For example, with 3
     * managers and 5 users it is 3, so rows 0–2 are managers and rows 3–7 are users.
     */
    private int position;
    private Context ctx;
    /**
     * Set by convert from the bound holder's own position before it is read, so it always matches
     * the row being bound.
     */
    private int currentPosition;

    public TopicUserAdapter(List<SubUserDomain.UserListBean> data, int position, Context ctx) {
        super(data);
        this.ctx = ctx;
        this.position = position;
        // Only view type 0 is registered, so every row is inflated from item_user.
        addItemType(0, R.layout.item_user);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, SubUserDomain.UserListBean userDomain) {
        currentPosition = baseViewHolder.getLayoutPosition();
        baseViewHolder.setOnClickListener(R.id.iv_user_follow, new BaseQuickAdapter.OnItemChildClickListener());

        // The counts are turned into text by string concatenation with a fixed suffix, so a count
        // of 12 shows as "12 文章".
        baseViewHolder.setText(R.id.tv_user_name, userDomain.nickname).setText(R.id.tv_article_count, userDomain.article_count + " 文章").setText(R.id.tv_fans_count, userDomain.follower_count + " 粉丝");
        CircleImageView imageView = (CircleImageView) baseViewHolder.getView(R.id.iv_user_img);
        LinearLayout ll_title = (LinearLayout) baseViewHolder.getView(R.id.titleLayout);
        TextView tv_type = (TextView) baseViewHolder.getView(R.id.tv_type);
        ImageView iv_user_v = (ImageView) baseViewHolder.getView(R.id.iv_user_v);
        ImageView ivFollow = (ImageView) baseViewHolder.getView(R.id.iv_user_follow);

        ImgUtils.loadBitmap(userDomain.img_info.src, imageView);
        // Rows before the split index get the manager label and all later rows get the user label.
        // With position 3, row 2 is a manager and row 3 is a user.
        if (currentPosition < position) {
            tv_type.setText("管理员");
        } else {
            tv_type.setText("关注用户");
        }

        // Rewrites the shared current-user id on every bind. If no user is stored, the previous
        // value of Constants.sCurrUsrId is kept.
        UserDomain mUserDomain = UserDao.getUserDao().getCurrUser();
        if (!CheckHelper.isNull(mUserDomain)) {
            Constants.sCurrUsrId = mUserDomain.id;
        }

        // The row's id is converted to a string so it can be compared with the stored id string.
        // An empty stored id never matches, so the button stays visible when nobody is logged in.
        if (!TextUtils.isEmpty(Constants.sCurrUsrId) && Constants.sCurrUsrId.equals(userDomain.id + "")) {
            ivFollow.setVisibility(View.GONE);
        } else {
            ivFollow.setVisibility(View.VISIBLE);
        }

        // Picks the icon from the two flags. Both 1 gives the mutual icon, following 1 with
        // follower 0 gives the followed icon, and every other combination, such as following 0
        // with follower 1, gives the plain follow icon.
        if (userDomain.following_status == 1 && userDomain.follower_status == 1) {
            ivFollow.setBackgroundResource(R.drawable.iv_follow_each);
        } else if (userDomain.following_status == 1 && userDomain.follower_status == 0) {
            ivFollow.setBackgroundResource(R.drawable.iv_followed);
        } else {
            ivFollow.setBackgroundResource(R.drawable.iv_follow);
        }

        // The header shows on the first row of each section, which is row 0 and the first user
        // row. With position 3, rows 0 and 3 show it. With no managers, position is 0 and only row
        // 0 shows it.
        if (currentPosition == 0 || currentPosition == position) {
            ll_title.setVisibility(View.VISIBLE);
        } else {
            ll_title.setVisibility(View.GONE);
        }

        // The badge appears only for a positive title value.
        if (userDomain.title > 0) {
            iv_user_v.setVisibility(View.VISIBLE);
        } else {
            iv_user_v.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Records the last row whose view type was requested; convert resets it from the holder.
        currentPosition = position;
        return super.getItemViewType(position);
    }
}
