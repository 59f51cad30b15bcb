/*
 * Adapts a mixed list of search results for a ListView, choosing a row layout from each result's
 * getType code: 1 topic, 2 magazine, 3 user, 4 article. Rows are recycled through holder objects
 * kept in the view tag. A recycled view is reused only when its tag is the holder class that the
 * current result needs. Titles and names pass through setColorSpan, which marks the first match of
 * the keyword given to setKeyword in red. Tapping a row opens the detail screen for that result's
 * kind.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.model.ArticleEntity;
import com.valneria.vkan.model.MagazineEntity;
import com.valneria.vkan.model.ResultEntity;
import com.valneria.vkan.model.TopicEntity;
import com.valneria.vkan.model.UserEntity;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.SubDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultdapter extends BaseAdapter
{
	/**
	 * Holds the adapter's own list; updateContent and loadMore copy the items in, so later changes
	 * to the caller's list do not reach the adapter.
	 */
	private List<ResultEntity> mSearchTypeList = new ArrayList<ResultEntity>();

	private LayoutInflater mInflater;

	private Context ctx;

	/**
	 * Search text that setColorSpan looks for; it is passed to indexOf, so it has to be non-null
	 * whenever a row with a title or name is bound.
	 */
	private String keyword;

	/**
	 * Reassigned on every setColorSpan call; each call returns a new SpannableString, so rows
	 * never share span objects.
	 */
	private SpannableString spString;

	/**
	 * Codes returned by getItemViewType: only position 0 gets the category code.
	 */
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;

	public SearchResultdapter(Context ctx)
	{
		this.ctx = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Replaces the results with mData; a null or empty list leaves the current results in place,
	 * but observers are still notified.
	 */
	public void updateContent(List<ResultEntity> mData)
	{
		if (!ListUtils.isEmpty(mData))
		{
			mSearchTypeList.clear();
			mSearchTypeList.addAll(mData);
		}

		notifyDataSetChanged();
	}

	/**
	 * Appends a further page at the end; null or empty input adds nothing but still triggers a
	 * redraw.
	 */
	public void loadMore(List<ResultEntity> mData)
	{
		if (!ListUtils.isEmpty(mData))
		{
			mSearchTypeList.addAll(mData);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position)
	{
		return position == 0 ? TYPE_CATEGORY_ITEM : TYPE_ITEM;
	}

	@Override
	public int getCount()
	{
		return mSearchTypeList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null when the list is empty or the position is negative; a position past the end
		// still reaches get and throws IndexOutOfBoundsException.
		if (!ListUtils.isEmpty(mSearchTypeList) && position >= 0)
		{
			return mSearchTypeList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids shift whenever updateContent replaces the list.
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		return super.getViewTypeCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Object obj = getItem(position);

		// The result is cast again below to the entity class for its type code, so each code must
		// arrive with the matching subclass or that cast throws ClassCastException.
		final ResultEntity categoryItem = (ResultEntity) obj;

		switch (categoryItem.getType())
		{
			case 2 :
				// 刊物

				MagazineHolder magazineHolder;

				// A row last used for another kind of result has another holder in its tag, so a
				// new layout is inflated and one list can mix layouts.
				if (convertView != null && convertView.getTag() instanceof MagazineHolder)
				{
					magazineHolder = (MagazineHolder) convertView.getTag();
				} else
				{
					convertView = mInflater.inflate(R.layout.item_journal_layout, null);

					magazineHolder = new MagazineHolder(convertView);

					convertView.setTag(magazineHolder);
				}

				final MagazineEntity magazine = (MagazineEntity) categoryItem;

				// 图片

				if (!CheckHelper.notNull(magazine.img_info) || StringUtils.isEmpty(magazine.img_info.src))
				{
					// With no image info or an empty src, both the tag and the drawable are
					// cleared so a recycled row does not keep the previous result's cover.
					magazineHolder.iv_cover.setTag(null);

					magazineHolder.iv_cover.setImageDrawable(null);
				}

				if (CheckHelper.notNull(magazine.img_info))
				{
					String Url = magazine.img_info.src;

					// The tag records the URL last requested for this ImageView; the load is
					// skipped when the tag is that same String object, as when a row is rebound to
					// the same result.
					if (!StringUtils.isEmpty(Url) && Url != magazineHolder.iv_cover.getTag())
					{
						magazineHolder.iv_cover.setTag(Url);

						ImgUtils.loadBitmap(ctx, Url, magazineHolder.iv_cover);
					}
				}

				// 文本

				String title = magazine.title;

				String artcileCount = magazine.article_count;

				String attention = magazine.subscribe_count;

				if (!StringUtils.isEmpty(title))
				{
					// Only the title gets the keyword highlight; the counts below are shown as
					// plain text with a unit suffix.
					magazineHolder.tv_title.setText(setColorSpan(title));
				}

				if (!StringUtils.isEmpty(artcileCount))
				{
					magazineHolder.tv_artcle_count.setText(artcileCount + " 文章");
				}

				if (!StringUtils.isEmpty(attention))
				{
					magazineHolder.tv_guanzhu.setText(attention + " 关注");
				}

				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(ctx, VkanMainActivity.class);

						// magazine.id is text here and becomes an int for the extra; text that is
						// not a base-10 integer makes parseInt throw NumberFormatException when
						// the row is tapped.
						int magazineId = Integer.parseInt(magazine.id);

						intent.putExtra(Constants.sExtraMagazineId, magazineId);

						ctx.startActivity(intent);
					}
				});

				break;

			case 1 :
				// 专题

				TopicHolder topicHolder;

				// Same tag check as the magazine case, using TopicHolder.
				if (convertView != null && convertView.getTag() instanceof TopicHolder)
				{
					topicHolder = (TopicHolder) convertView.getTag();
				} else
				{
					convertView = mInflater.inflate(R.layout.item_topic_layout, null);

					topicHolder = new TopicHolder(convertView);

					convertView.setTag(topicHolder);
				}

				final TopicEntity mTopic = (TopicEntity) categoryItem;

				// 图片

				if (!CheckHelper.notNull(mTopic.img_info) || StringUtils.isEmpty(mTopic.img_info.src))
				{
					topicHolder.iv_special_img.setTag(null);

					topicHolder.iv_special_img.setImageDrawable(null);
				}

				if (CheckHelper.notNull(mTopic.img_info))
				{
					String Url = mTopic.img_info.src;

					if (!StringUtils.isEmpty(Url) && Url != topicHolder.iv_special_img.getTag())
					{
						topicHolder.iv_special_img.setTag(Url);

						ImgUtils.loadBitmap(ctx, Url, topicHolder.iv_special_img);
					}
				}

				String topicName = mTopic.name;
				String articleCount = mTopic.article_count;
				String Attention = mTopic.subscribe_count;

				if (!StringUtils.isEmpty(topicName))
				{
					topicHolder.tv_topic_name.setText(setColorSpan(topicName));
				}

				if (!StringUtils.isEmpty(articleCount))
				{
					topicHolder.tv_artcle_count.setText(articleCount + " 文章");
				}

				if (!StringUtils.isEmpty(Attention))
				{
					topicHolder.tv_attention.setText(Attention + " 关注");
				}

				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						Intent intent = new Intent(ctx, SubDetailActivity.class);
						
						// The topic id goes under the literal key special_id, not under a
						// Constants key.
						intent.putExtra("special_id",mTopic.id);

						ctx.startActivity(intent);
					}
				});

				break;

			case 3 :
				// 作者

				UserHolder userHolder;
				// Same tag check as the magazine case, using UserHolder.
				if (convertView != null && convertView.getTag() instanceof UserHolder)
				{
					userHolder = (UserHolder) convertView.getTag();
				} else
				{
					convertView = mInflater.inflate(R.layout.item_user_layout, null);

					userHolder = new UserHolder(convertView);

					convertView.setTag(userHolder);
				}

				final UserEntity mUser = (UserEntity) categoryItem;

				// 图片

				if (!CheckHelper.notNull(mUser.img_info) || StringUtils.isEmpty(mUser.img_info.src))
				{
					userHolder.iv_header.setTag(null);

					userHolder.iv_header.setImageDrawable(null);
				}

				if (CheckHelper.notNull(mUser.img_info))
				{
					String Url = mUser.img_info.src;

					if (!StringUtils.isEmpty(Url) && Url != userHolder.iv_header.getTag())
					{
						userHolder.iv_header.setTag(Url);

						ImgUtils.loadBitmap(ctx, Url, userHolder.iv_header);
					}
				}

				// 文本

				String userName = mUser.nickname;

				if (!StringUtils.isEmpty(userName))
				{
					userHolder.tv_userName.setText(setColorSpan(userName));
				}

				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(ctx, UserDetailActivity.class);

						// The user id goes under Constants.sExtraUserId for UserDetailActivity.
						intent.putExtra(Constants.sExtraUserId, mUser.id);

						ctx.startActivity(intent);
					}
				});
				break;

			case 4 :
				// 文章
				ArticleHolder articleHolder;

				if (convertView != null && convertView.getTag() instanceof ArticleHolder)
				{
					articleHolder = (ArticleHolder) convertView.getTag();
				} else
				{
					convertView = mInflater.inflate(R.layout.item_article_layout, null);

					articleHolder = new ArticleHolder(convertView);

					convertView.setTag(articleHolder);
				}

				final ArticleEntity mArticle = (ArticleEntity) categoryItem;

				String articleStr = mArticle.title;

				if (!StringUtils.isEmpty(articleStr))
				{
					// The brackets are added before highlighting, so the match index moves up by
					// one; for example, "Java Weekly" with keyword "Week" becomes "《Java Weekly》"
					// and the span covers 6 to 10.
					articleHolder.tv_article.setText(setColorSpan("《" + articleStr + "》"));
				}

				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(ctx, ArticleDetailActivity.class);

						intent.putExtra(Constants.sExtraArticleId, mArticle.id);

						ctx.startActivity(intent);
					}
				});
				break;

			default :
				// Unknown type codes bind nothing and return convertView as it was passed in.
				break;
		}

		return convertView;
	}

	/**
	 * The constructor looks up iv_cover, tv_title, tv_artcle_count and tv_guanzhu in an inflated
	 * item_journal_layout.
	 */
	static class MagazineHolder
	{
		TextView tv_article;

		TextView tv_attention;

		TextView tv_topic;

		ImageView iv_cover;

		TextView tv_title;

		TextView tv_artcle_count;

		TextView tv_guanzhu;

		public MagazineHolder(View view)
		{
			iv_cover = (ImageView) view.findViewById(R.id.iv_cover);

			tv_title = ((TextView) view.findViewById(R.id.tv_title));

			tv_artcle_count = ((TextView) view.findViewById(R.id.tv_artcle_count));

			tv_guanzhu = ((TextView) view.findViewById(R.id.tv_guanzhu));
		}
	}

	/**
	 * Wraps mText and colours only the first occurrence of keyword with R.color.color_red_5f.
	 * Matching is case-sensitive because it uses indexOf, and with no match the plain
	 * SpannableString is returned. Example: "Java Weekly" with keyword "Week" gives index 5 and a
	 * span from 5 to 9.
	 */
	private SpannableString setColorSpan(String mText)
	{
		spString = new SpannableString(mText);

		int index = mText.indexOf(keyword);

		if (index != -1)
		{
			// SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the match would take the
			// colour too, while text inserted before it would not.
			spString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_red_5f)), index, index + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			return spString;

		} else
		{
			return spString;
		}
	}

	/**
	 * Views of item_topic_layout, looked up once per inflated row.
	 */
	static class TopicHolder
	{
		ImageView iv_special_img;

		TextView tv_topic_name;

		TextView tv_artcle_count;

		TextView tv_attention;

		public TopicHolder(View view)
		{
			iv_special_img = (ImageView) view.findViewById(R.id.iv_special_img);

			tv_topic_name = (TextView) view.findViewById(R.id.tv_topic_name);

			tv_artcle_count = (TextView) view.findViewById(R.id.tv_artcle_count);

			tv_attention = (TextView) view.findViewById(R.id.tv_attention);
		}
	}

	static class UserHolder
	{
		/**
		 * Cast to CircleImageView, so the cast fails if the layout's iv_header is a plain
		 * ImageView.
		 */
		CircleImageView iv_header;

		TextView tv_userName;

		public UserHolder(View view)
		{
			iv_header = (CircleImageView) view.findViewById(R.id.iv_header);

			tv_userName = (TextView) view.findViewById(R.id.tv_userName);
		}
	}

	static class ArticleHolder
	{
		TextView tv_article;

		public ArticleHolder(View view)
		{
			tv_article = (TextView) view.findViewById(R.id.tv_article);
		}
	}

	public String getKeyword()
	{
		return keyword;
	}

	/**
	 * Only stores the value; rows already on screen keep their old highlight until they are bound
	 * again, for example after notifyDataSetChanged.
	 */
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}
}
