/*
 * Binds user-center menu entries, each with a label, a left icon loaded from a resource, and a
 * count badge that appears only when the user is logged in and msgInfo parses to a nonzero
 * integer. Row taps are throttled by a fast-click check. When logged out, entries that need login
 * open registration. The "我的微刊" entry opens the user's own magazine directly if a single magazine
 * id is set. Every other tap clears a numeric count and starts the entry's target activity for
 * result through the hosting fragment.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.domain.user.UserCenterItemDomain;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.activitys.user.view.MyCenterView;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;

/**
 * @desc 个人中心列表适配器
 */
public class UserCenterAdapter extends VBaseRecycleAdapter<UserCenterItemDomain> {

    /**
     * Supplies the fragment that starts each activity, so results are delivered back to that
     * fragment rather than to the adapter.
     */
    private MyCenterView mView;
    public UserCenterAdapter(int layoutResId, MyCenterView view) {
        super(layoutResId);
        mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, int viewType,
                           final UserCenterItemDomain item) {

        helper.setText(R.id.tv_info, item.tv_info);
        ImageView ivLeft = (ImageView) helper.getView(R.id.iv_left);
        TextView msgCount = (TextView) helper.getView(R.id.tv_friend_count);
        ImgUtils.loadResourceWithCache(item.iv_drawable, ivLeft);  //加载图片
        // Badge rules: "3" shows 3, "0" hides the badge, and a non-numeric value such as "abc"
        // makes Integer.valueOf throw, which the catch turns into a hidden badge.
        if (!TextUtils.isEmpty(item.msgInfo) && UserManager.getInstance().isLogin()) {
            try {
                if (Integer.valueOf(item.msgInfo) == 0)
                    msgCount.setVisibility(View.GONE);
                else {
                    msgCount.setText(item.msgInfo);
                    msgCount.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                msgCount.setVisibility(View.GONE);
            }
        } else {
            msgCount.setVisibility(View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Entries whose needLogin is false open normally even for a logged-out user.
                if (!UserManager.getInstance().isLogin() && item.needLogin) {   // 没有登录
                    RegisterActivity.start(mView.getFragment());
                } else {
                    // The entry is recognised by its label text, so tv_info must be non-null and
                    // must match this string exactly.
                    if (item.tv_info.equals("我的微刊")) {
                        int magazine_id = UserManager.getInstance().getUserDomain().only_magazine_id;
                        // An id of 0 means there is no single magazine, and the tap falls through
                        // to the entry's normal target activity.
                        if (magazine_id != 0) {
                            Intent intent = new Intent(mContext, VkanMainActivity.class);
                            intent.putExtra("magazine_id", Integer.toString(magazine_id));
                            mView.getFragment().startActivity(intent);
                            return;
                        }
                    }
                    // 数字消息数在点击后清空
                    try {
                        // The parse only tests whether msgInfo is numeric; only numeric counts are
                        // cleared, so the next bind hides the badge. A null or text value throws
                        // and is kept as it is.
                        Integer.valueOf(item.msgInfo);
                        item.msgInfo = "";
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(mContext, item.clazz);
                    intent.putExtra("user_id", UserManager.getInstance().getUserId());
                    // Request code 101 is what the fragment receives in its result callback for
                    // every entry opened this way.
                    mView.getFragment().startActivityForResult(intent, 101);
                }
            }
        });
    }
}
