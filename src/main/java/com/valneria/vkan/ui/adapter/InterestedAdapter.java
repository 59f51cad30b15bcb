/*
 * Fills the rows of a list of journal entries, each showing a cover, title, article count,
 * subscriber count, author name and author avatar. It builds on ContentAdapter, whose inflater,
 * context and getDataAt supply the layout and the entry for each position. A row view is inflated
 * once, and its holder, bound through ButterKnife, is kept in the view's tag so that reused views
 * skip the lookups. Tapping the avatar opens the author's detail screen with the author's id.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.model.JournalEntity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class InterestedAdapter extends ContentAdapter<JournalEntity> {

    public InterestedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A null convertView means there is no row to reuse; otherwise the holder stored in its
        // tag is used again.
        if (convertView == null) {
            // Inflating with a null parent means the row root gets no layout params from the list.
            convertView = mInflater.inflate(R.layout.item_find_mood, null);
            mViewHolder = new ViewHolder(convertView);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        JournalEntity mAgazine = getDataAt(position);

        // The author is read without a null check, so every entry shown here must carry a user.
        final JournalEntity.VisitorEntity mUser = mAgazine.user;

        String userName = mUser.nickname;
        String title = mAgazine.title;
        String articleCount = mAgazine.article_count;
        String subscribeCount = mAgazine.subscribe_count;

        // 图片
        if (CheckHelper.notNull(mAgazine.img_info)) {
            String Url = mAgazine.img_info.src;

            if (!StringUtils.isEmpty(Url)) {
                ImgUtils.loadBitmap(context, Url, mViewHolder.iv_cover);
            } else {
                mViewHolder.iv_cover.setImageResource(R.drawable.find_specia_background);
            }
        } else {
            mViewHolder.iv_cover.setImageResource(R.drawable.find_specia_background);
        }

        // 头像
        if (CheckHelper.notNull(mUser.img_info)) {
            String userUrl = mUser.img_info.src;

            if (!StringUtils.isEmpty(userUrl)) {
                ImgUtils.loadHeadDefaultbitmap(context, userUrl, mViewHolder.iv_author);
            } else {
                mViewHolder.iv_author.setImageResource(R.drawable.img_head_default);
            }
        } else {
            mViewHolder.iv_author.setImageResource(R.drawable.img_head_default);
        }

        // 标题
        if (!StringUtils.isEmpty(title)) {
            mViewHolder.tv_topic.setText(title);
        } else {
            mViewHolder.tv_topic.setText("");
        }
        // 文章
        if (!StringUtils.isEmpty(articleCount)) {
            // The suffix here has a leading space, so "12" becomes "12 文章", unlike the subscriber
            // line.
            mViewHolder.tv_article.setText(articleCount + " 文章");
        } else {
            mViewHolder.tv_article.setText("");
        }
        // 订阅
        if (!StringUtils.isEmpty(subscribeCount)) {
            mViewHolder.tv_attention.setText(subscribeCount + "订阅");
        }  else {
            mViewHolder.tv_attention.setText("");
        }
        // 作者
        if (!StringUtils.isEmpty(userName)) {
            mViewHolder.tv_author.setText(userName);
        } else {
            mViewHolder.tv_author.setText("");
        }

        // A new listener is set on every call, so a reused avatar opens the current row's author
        // rather than the author it first showed.
        mViewHolder.iv_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, UserDetailActivity.class);
                // The numeric id is turned into a string before it is put in the extra.
                it.putExtra(Constants.sExtraUserId, String.valueOf(mUser.id));
                context.startActivity(it);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_cover)
        ImageView iv_cover;
        @Bind(R.id.tv_topic)
        TextView tv_topic;
        @Bind(R.id.tv_article)
        TextView tv_article;
        @Bind(R.id.tv_attention)
        TextView tv_attention;
        @Bind(R.id.tv_author)
        TextView tv_author;
        @Bind(R.id.iv_author)
        CircleImageView iv_author;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
