/*
 * Lists contacts from a search, showing for each whether the person has an account and how the
 * current user and they follow each other. getView picks a type per row from the contact's user
 * data, sets the button label and selected state to match, and makes the button call the matching
 * method on the ContactActionInterface given to the constructor. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.contact.ContactDomain;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends BaseAdapter {
    /**
     * Row types the button click dispatches on: invite a contact without an account, follow, or
     * unfollow someone already followed.
     */
    private static final int TYPE_CONTACT_INVITE = -1;
    private static final int TYPE_CONTACT_FOLLOW = 0;
    private static final int TYPE_CONTACT_FOLLOWED = 1;

    public interface ContactActionInterface {
        void invite(ContactDomain mContact);

        void follow(ContactDomain mContact);

        void unfollow(ContactDomain mContact);
    }

    private List<ContactDomain> mList;
    private ContactActionInterface mInterface;
    private LayoutInflater inflater;
    private Context context;

    public ContactSearchAdapter(List<ContactDomain> list,
                                Context context,
                                ContactActionInterface mInterface) {
        super();
        // A null list becomes an empty one so getCount and getView need no null checks.
        this.mList = list == null ? new ArrayList<ContactDomain>() : list;
        this.context = context;
        this.mInterface = mInterface;
        inflater = LayoutInflater.from(context);
    }

    public void notifyDataSetChanged(List<ContactDomain> list) {
        // Keeps the given list itself rather than copying it, with null again turned into an empty
        // list.
        mList = list == null ? new ArrayList<ContactDomain>() : list;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ContactDomain getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated like no view and inflated anew.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.item_contact_friend, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ContactDomain domain = mList.get(position);
        int type = TYPE_CONTACT_INVITE;
        if (domain.user != null) {
            holder.btn_follow.setVisibility(View.VISIBLE);
            // following_status 0 means not yet following, which gives the selected follow button.
            // Otherwise follower_status tells mutual (1) from one-way (0); both count as followed,
            // so a click unfollows. If follower_status is any other value, type stays
            // TYPE_CONTACT_INVITE and the label is not set here.
            if (domain.user.following_status == 0) {
                type = TYPE_CONTACT_FOLLOW;
                holder.btn_follow.setText("关注");
                holder.btn_follow.setSelected(true);
            } else if (domain.user.follower_status == 1) {
                type = TYPE_CONTACT_FOLLOWED;
                holder.btn_follow.setText("相互关注");
                holder.btn_follow.setSelected(false);
            } else if (domain.user.follower_status == 0) {
                type = TYPE_CONTACT_FOLLOWED;
                holder.btn_follow.setText("已关注");
                holder.btn_follow.setSelected(false);
            }
            holder.tv_desc.setText("微刊昵称: " + domain.user.nickname);
            if (domain.user.img_info != null) {
                ImgUtils.loadBitmap(domain.user.img_info.src, R.drawable.img_head_default, holder.iv_round_head);
            } else {
                holder.iv_round_head.setImageResource(R.drawable.img_head_default);
            }
        } else {
            holder.iv_round_head.setImageResource(R.drawable.img_head_default);
            holder.tv_desc.setText("未注册微刊");
            holder.btn_follow.setVisibility(View.GONE);
        }
        holder.tv_name.setText(domain.name);
        // The type is copied into a final local so the listener acts on the state this row was
        // bound with.
        final int mType = type;
        holder.btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no interface given, taps on the button do nothing.
                if (mInterface != null) {
                    switch (mType) {
                        case TYPE_CONTACT_FOLLOW:
                            mInterface.follow(domain);
                            break;
                        case TYPE_CONTACT_FOLLOWED:
                            mInterface.unfollow(domain);
                            break;
                        case TYPE_CONTACT_INVITE:
                            mInterface.invite(domain);
                            break;
                    }
                }
            }
        });
        return view;
    }

    class ViewHolder {
        @Bind(R.id.iv_round_head)
        CircleImageView iv_round_head;//微刊头像
        @Bind(R.id.btn_follow)
        TextView btn_follow;//关注
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_desc)
        TextView tv_desc;
        @Bind(R.id.tv_categorybar)
        TextView tv_categorybar;//A-Z分类条

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
