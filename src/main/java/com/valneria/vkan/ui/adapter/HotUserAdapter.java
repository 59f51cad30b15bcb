/*
 * Shows recommended users, each as a round head image and a nickname. Rows come from
 * ContentAdapter through getDataAt, and getView reuses a view through the ViewHolder in its tag.
 */
package com.valneria.vkan.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.model.PeopleEntity;
import com.valneria.vkan.ui.widgets.CircleImageView;

/**
 * 推荐用户
 */
public class HotUserAdapter extends ContentAdapter<PeopleEntity> {

	public HotUserAdapter(Context ctx) {
		super(ctx);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Only a null convertView gets a new row, so every recycled view must carry a ViewHolder
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_find_user, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PeopleEntity mUser = getDataAt(position);

		// The border is set on every bind, so new and recycled rows get the same border.
		holder.image.setBorderColor(R.color.color_category_head_2);
		holder.image.setBorderWidth(1);
		// When img_info is null or its src is empty, the image falls back to the default
		// head.
		if(CheckHelper.notNull(mUser.img_info)){
			String Url = mUser.img_info.src;
			if (!StringUtils.isEmpty(Url)) {
				ImgUtils.loadHeadDefaultbitmap(context, Url, holder.image);
			} else {
				holder.image.setImageResource(R.drawable.img_head_default);
			}
		} else {
			holder.image.setImageResource(R.drawable.img_head_default);
		}
		// The nickname is set directly, so a null nickname leaves the TextView empty.
		holder.text.setText(mUser.nickname);

		return convertView;
	}

	class ViewHolder {
		@Bind(R.id.find_CircleImageView)
        CircleImageView image;
		@Bind(R.id.userlist_user_bigv)
        ImageView userlist_user_bigv;
		@Bind(R.id.tv_userName)
        TextView text;

		public ViewHolder(View view) {
	        ButterKnife.bind(this, view);
		}
	}
}
