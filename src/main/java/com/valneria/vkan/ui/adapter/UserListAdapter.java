/*
 * Binds each user row to a name and a header widget, and makes the whole row open that user's
 * detail screen, passing the user's id as a string extra.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.vkan.HeaderLayout;

public class UserListAdapter extends VBaseRecycleAdapter<UserDomain>{
    public UserListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, int viewType, UserDomain item) {
        baseViewHolder.setText(R.id.tv_user_name, item.nickname);
        HeaderLayout vkan_head = baseViewHolder.getView(R.id.vkan_head);
        // Concatenating with an empty string always yields a String, so a null title reaches the
        // header as the text "null" rather than as null.
        vkan_head.setHead(item.title+"", item.img_info);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserDetailActivity.class);
                // The new-task flag lets the launch go through even when the view's context is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id is sent as text, so the detail screen must read "user_id" as a string
                // extra.
                intent.putExtra("user_id", item.id + "");
                v.getContext().startActivity(intent);
            }
        });
    }
}
