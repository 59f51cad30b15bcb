/*
 * Binds each user record to an item_user row. Each row shows the name, the article and follower
 * counts with their suffix labels, the round head image, a badge shown only for a positive title,
 * and a follow icon chosen from the two follow-status flags. The follow icon is hidden on the row
 * whose id matches the signed-in user id held in Constants.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.List;

public class UserListAdapter extends BaseMultiItemQuickAdapter<UserListDomain.UserList> {
    private Context context;

    public UserListAdapter(List<UserListDomain.UserList> data, Context context) {
        super(data);
        this.context = context;
        // Item type 0 is the only type this adapter maps to a layout, so every row uses item_user.
        addItemType(0, R.layout.item_user);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserListDomain.UserList userList) {
        baseViewHolder.setText(R.id.tv_user_name, userList.nickname)
                .setText(R.id.tv_article_count, userList.article_count + " 文章")
                .setText(R.id.tv_fans_count, userList.follower_count + " 粉丝");
        ImageView iv_v = (ImageView) baseViewHolder.getView(R.id.iv_user_v);
        ImageView iv_user_follow = (ImageView) baseViewHolder.getView(R.id.iv_user_follow);
        baseViewHolder.setOnClickListener(R.id.iv_user_follow, new BaseQuickAdapter.OnItemChildClickListener());
        CircleImageView headImg = (CircleImageView) baseViewHolder.getView(R.id.iv_user_img);

        // A title above zero shows the badge, and zero or below hides it; both branches set
        // visibility because rows are reused for other users.
        if (userList.title > 0) {
            iv_v.setVisibility(View.VISIBLE);
        } else {
            iv_v.setVisibility(View.GONE);
        }
        // The numeric id is turned into a string before the compare, e.g. id 42 becomes "42",
        // which must equal sCurrUsrId for the follow icon to be hidden.
        if (Constants.sCurrUsrId.equals(userList.id + "")) {
            baseViewHolder.getView(R.id.iv_user_follow).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.iv_user_follow).setVisibility(View.VISIBLE);
        }
        ImgUtils.loadBitmap(userList.img_info.src, R.drawable.img_head_default, headImg);

        // following_status 1 with follower_status 1 gives the mutual icon, and 1 with 0 gives the
        // followed icon; every other pair, such as 0 with 1, falls to the plain follow icon.
        if (userList.following_status == 1 && userList.follower_status == 1) {
            iv_user_follow.setBackgroundResource(R.drawable.iv_follow_each);
        } else if (userList.following_status == 1 && userList.follower_status == 0) {
            iv_user_follow.setBackgroundResource(R.drawable.iv_followed);
        } else {
            iv_user_follow.setBackgroundResource(R.drawable.iv_follow);
        }
    }
}
