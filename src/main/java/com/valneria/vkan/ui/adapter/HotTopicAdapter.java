/*
 * Shows hot topics, each with a cover image, its name, and a line built from its article and
 * subscriber counts. The inflater, the context and the data come from ContentAdapter, and getView
 * reads each topic through getDataAt.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.model.TopicEntity;

/**
 * 热门专题
 */
public class HotTopicAdapter extends ContentAdapter<TopicEntity> {

	public HotTopicAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a null convertView gets a fresh row, so a recycled one must already carry the
		// ViewHolder set as its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_find_topic, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TopicEntity mTopic = getDataAt(position);

		// Url stays null when the topic has no img_info. The check below then chooses between
		// loading the image and showing the default background.
		String Url = null;
		if(mTopic.img_info != null){
			 Url = mTopic.img_info.src; 
		}
		String topicName = mTopic.name;
		String articleCount = mTopic.article_count;
		String subscribeCount = mTopic.subscribe_count;
		if (!StringUtils.isEmpty(Url)) {
			ImgUtils.loadbitmapFind(context, Url, holder.image);
		} else {
			holder.image.setImageResource(R.drawable.find_specia_background);
		}
		if (!StringUtils.isEmpty(topicName)) {
			holder.tv_topic.setText(topicName);
		} else {
			holder.tv_topic.setText("");
		}
		// Example: article_count 12 and subscribe_count 30 give "12 文章" and " · 30 关注", which read
		// as one line. An empty count clears its text, so a recycled row shows no earlier value.
		if (!StringUtils.isEmpty(articleCount)) {
			holder.tv_article.setText(articleCount + " 文章");
		} else {
			holder.tv_article.setText("");
		}

		if (!StringUtils.isEmpty(subscribeCount)) {
			holder.tv_attention.setText(" · " + subscribeCount + " 关注");
		} else {
			holder.tv_attention.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		@Bind(R.id.grid_image)
        ImageView image;
		@Bind(R.id.tv_topic)
        TextView tv_topic;
		@Bind(R.id.tv_article)
		TextView tv_article;
		@Bind(R.id.tv_attention)
        TextView tv_attention;

		public ViewHolder(View view) {
	        ButterKnife.bind(this, view);
		}
	}
}
