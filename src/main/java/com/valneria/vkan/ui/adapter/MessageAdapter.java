/*
 * Renders message-center entries, each with an icon, a name and an unread-count badge, and opens
 * the entry's Activity on tap. Every entry except the system-message one requires login first. The
 * Activity is launched from the hosting Fragment, and the entry's count is then reset to 0.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.domain.message.HeadDomain;
import com.valneria.vkan.ui.activitys.message.MessageCenterFragment;
import com.valneria.vkan.ui.activitys.message.SysMsgActivity;

/**
 * 类名 MessageAdapter
 * 功能　消息界面adapter
 */
public class MessageAdapter extends VBaseRecycleAdapter<HeadDomain> {

    /**
     * Used instead of mContext to start Activities, so results are delivered to this Fragment.
     */
    private Fragment mFragment;

    public MessageAdapter(int layoutResId, Fragment fragment) {
        super(layoutResId);
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, int viewType, final HeadDomain domain) {
        TextView tv_friend_count = (TextView) helper.getView(R.id.tv_friend_count);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        ImageView iv_friend_state = (ImageView) helper.getView(R.id.iv_friend_state);

        // A count of 0 or below hides the badge; a count of 3 shows "3".
        if (domain.count > 0) { //显示数量
            tv_friend_count.setVisibility(View.VISIBLE);
            tv_friend_count.setText(domain.count+"");
        } else {
            tv_friend_count.setVisibility(View.GONE);
        }
        ImgUtils.loadResourceWithCache(domain.headImg, iv_friend_state);
        tv_name.setText(domain.name);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // domain.clazz is the target Activity class, and it also decides whether login is
                // required.
                Class clazz = domain.clazz;
                try {
                    // 除系统通知外，其余入口需先登录
                    if (!(clazz.newInstance() instanceof SysMsgActivity)) {
                        // When checkLoginStatus returns false, the click ends here and count stays
                        // unchanged.
                        if (!MyViewTool.checkLoginStatus(mContext)) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    // If creating the instance throws, the stack trace is printed and the click
                    // goes on to open the page without the login check.
                    e.printStackTrace();
                }
                // The analytics event name is the entry's name followed by 点击.
                ZhuGeUtils.setEvent(domain.name + "点击", null);
                Intent intent = new Intent(mContext, clazz);
                // The Activity is started through the Fragment, so the result with request code
                // REQUEST_TAKE_MSG comes back to that Fragment's onActivityResult.
                mFragment.startActivityForResult(intent, MessageCenterFragment.REQUEST_TAKE_MSG);

                // Only the field changes here; the badge is hidden the next time this row is
                // bound.
                domain.count = 0; //未读消息数置为0
            }
        });
    }
}
