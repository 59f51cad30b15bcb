/*
 * Binds a mixed list of search results (topics, magazines, users and articles) to list rows.
 * Callers fill the shared result list through updateContent or loadMore, which both notify the
 * list to redraw. getView then picks a layout and holder by each entry's type and casts the entry
 * to the matching entity class. Matching names are highlighted in red by setColorSpan using the
 * keyword set through setKeyword. Tapping a row opens the detail screen for that entry with its id
 * as an extra.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context ctx;
    /**
     * Backing data for every row; initialised empty and only replaced or appended to, so getCount
     * is zero until data arrives.
     */
    private List<ResultEntity> mSearchTypeList = new ArrayList<ResultEntity>();
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Holds the span built by the most recent setColorSpan call; each call overwrites it, so it is
     * not per-row state.
     */
    private SpannableString spString;
    /**
     * Search term to highlight; setColorSpan reads it for each name, so it should be set before
     * rows with names are bound.
     */
    private String keyword;


    public SearchResultAdapter(Context context) {
        super();
        this.ctx = context;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Replaces the shown results with mData. A null or empty mData leaves the previous results in
     * place but still triggers a redraw.
     */
    public void updateContent(List<ResultEntity> mData) {
        if (!ListUtils.isEmpty(mData)) {
            mSearchTypeList.clear();
            mSearchTypeList.addAll(mData);
        }
        notifyDataSetChanged();


    }

    /**
     * Appends a further page of results after the current ones; null or empty input adds nothing.
     */
    public void loadMore(List<ResultEntity> mData) {
        if (!ListUtils.isEmpty(mData)) {
            mSearchTypeList.addAll(mData);
        }
        notifyDataSetChanged();
    }

    /**
     * Position 0 reports the category type and every other position the plain item type; getView
     * itself chooses layouts by entry type instead.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_CATEGORY_ITEM : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return mSearchTypeList.size();

    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list or a negative position; positions past the end still
        // reach List.get and throw.
        return (ListUtils.isEmpty(mSearchTypeList) || position < 0) ? null : mSearchTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The entry's type code decides which holder and layout are used, and the entry is then
        // cast to the entity class for that code.
        final ResultEntity categoryItem = (ResultEntity) getItem(position);
        // 1 = topic, 2 = magazine, 3 = user, 4 = article
        switch (categoryItem.getType()) {
            case 1:
                TopicHolder topicHolder = null;
                // A recycled row is reused only if its tag is a holder of the same kind; otherwise
                // a fresh layout is inflated, so rows of different types never share views.
                if (convertView != null && convertView.getTag() instanceof TopicHolder)
                    topicHolder = (TopicHolder) convertView.getTag();
                else {
                    convertView = mInflater.inflate(R.layout.item_topic_layout, null);
                    topicHolder = new TopicHolder(convertView);
                    convertView.setTag(topicHolder);
                }
                final TopicEntity mTopic = (TopicEntity) categoryItem;
                // When there is no image, the tag and drawable are cleared so a recycled row does
                // not keep showing the previous entry's picture.
                if (CheckHelper.isNull(mTopic.img_info) || StringUtils.isEmpty(mTopic.img_info.src)) {
                    topicHolder.iv_special_img.setTag(null);
                    topicHolder.iv_special_img.setImageDrawable(null);
                }
                if (!CheckHelper.isNull(mTopic.img_info)) {
                    String Url = mTopic.img_info.src;
                    // The view's tag records the URL last requested for it, so rebinding the same
                    // row with the same URL skips a repeat load.
                    if (!StringUtils.isEmpty(Url))
                        if (Url != topicHolder.iv_special_img.getTag()) {
                            topicHolder.iv_special_img.setTag(Url);
                            ImgUtils.loadBitmap(Url, topicHolder.iv_special_img);
                        }
                }
                String topicName = mTopic.name;
                String articleCount = mTopic.article_count;
                String attention = mTopic.subscribe_count;
                if (!StringUtils.isEmpty(topicName)) {
                    topicHolder.tv_topic_name.setText(setColorSpan(topicName));
                }
                if (!StringUtils.isEmpty(articleCount)) {
                    // Counts arrive as text; an empty or null count is shown as 0 instead of
                    // leaving the label blank.
                    topicHolder.tv_artcle_count.setText(articleCount + " 文章");
                } else {
                    topicHolder.tv_artcle_count.setText("0 文章");
                }
                if (!StringUtils.isEmpty(attention)) {
                    topicHolder.tv_attention.setText(attention + " 关注");
                } else {
                    topicHolder.tv_attention.setText("0 关注");
                }
                // A new listener is set on every bind so the click captures the topic currently
                // shown in this recycled row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, TopicDetailActivity.class);
                        intent.putExtra("special_id", mTopic.id);
                        ctx.startActivity(intent);
                    }
                });

                break;
            case 2:
                MagazineHolder magazineHolder = null;
                if (convertView != null && convertView.getTag() instanceof MagazineHolder)
                    magazineHolder = (MagazineHolder) convertView.getTag();
                else {
                    convertView = mInflater.inflate(R.layout.item_journal_layout, null);
                    magazineHolder = new MagazineHolder(convertView);
                    convertView.setTag(magazineHolder);
                }
                final MagazineEntity magazine = (MagazineEntity) categoryItem;
                // Same image handling as the topic row: clear stale cover first, then load only
                // when the URL differs from the tagged one.
                if (CheckHelper.isNull(magazine.img_info) || StringUtils.isEmpty(magazine.img_info.src)) {
                    magazineHolder.iv_cover.setTag(null);
                    magazineHolder.iv_cover.setImageDrawable(null);
                }
                if (!CheckHelper.isNull(magazine.img_info)) {
                    String Url = magazine.img_info.src;
                    if (!StringUtils.isEmpty(Url))
                        if (Url != magazineHolder.iv_cover.getTag()) {
                            magazineHolder.iv_cover.setTag(Url);
                            ImgUtils.loadBitmap(Url, magazineHolder.iv_cover);
                        }
                }
                String title = magazine.title;
                String articleCount1 = magazine.article_count;
                String attention1 = magazine.subscribe_count;
                if (!StringUtils.isEmpty(title)) {
                    magazineHolder.tv_title.setText(setColorSpan(title));
                }
                if (!StringUtils.isEmpty(articleCount1)) {
                    magazineHolder.tv_artcle_count.setText(articleCount1 + " 文章");
                } else {
                    magazineHolder.tv_artcle_count.setText("0 文章");
                }
                if (!StringUtils.isEmpty(attention1)) {
                    magazineHolder.tv_guanzhu.setText(attention1 + " 关注");
                } else {
                    magazineHolder.tv_guanzhu.setText("0 关注");
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, VkanMainActivity.class);
                        // The magazine id is text here but the extra is an int, so it must be
                        // numeric; for example "12" becomes 12, while non-numeric text makes
                        // parseInt throw on click.
                        int magazineId = Integer.parseInt(magazine.id);
                        intent.putExtra(Constants.sExtraMagazineId, magazineId);
                        ctx.startActivity(intent);
                    }
                });
                break;
            case 3:
                UserHolder userHolder = null;
                if (convertView != null && convertView.getTag() instanceof UserHolder)
                    userHolder = (UserHolder) convertView.getTag();
                else {
                    convertView = mInflater.inflate(R.layout.item_user_layout, null);
                    userHolder = new UserHolder(convertView);
                    convertView.setTag(userHolder);
                }
                final UserEntity mUser = (UserEntity) categoryItem;
                // Avatar handling follows the same clear-then-load pattern, using the tag to avoid
                // reloading an unchanged URL.
                if (CheckHelper.isNull(mUser.img_info) || StringUtils.isEmpty(mUser.img_info.src)) {
                    userHolder.iv_header.setTag(null);
                    userHolder.iv_header.setImageDrawable(null);
                }
                if (!CheckHelper.isNull(mUser.img_info)) {
                    String Url = mUser.img_info.src;
                    if (!StringUtils.isEmpty(Url))
                        if (Url != userHolder.iv_header.getTag()) {
                            userHolder.iv_header.setTag(Url);
                            ImgUtils.loadBitmap(Url, userHolder.iv_header);
                        }
                }
                String userName = mUser.nickname;
                if (!StringUtils.isEmpty(userName)) {
                    userHolder.tv_userName.setText(setColorSpan(userName));
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, UserDetailActivity.class);
                        intent.putExtra(Constants.sExtraUserId, mUser.id);
                        ctx.startActivity(intent);
                    }
                });
                break;

            case 4:
                ArticleHolder articleHolder = null;
                // Article rows have no image, so only the title is bound.
                if (convertView != null && convertView.getTag() instanceof ArticleHolder)
                    articleHolder = (ArticleHolder) convertView.getTag();
                else {
                    convertView = mInflater.inflate(R.layout.item_article_layout, null);
                    articleHolder = new ArticleHolder(convertView);
                    convertView.setTag(articleHolder);
                }
                final ArticleEntity mArticle = (ArticleEntity) categoryItem;
                String articleStr = mArticle.title;
                if (!StringUtils.isEmpty(articleStr)) {
                    // The title is wrapped in book-title brackets before highlighting, so match
                    // positions shift by one; with title "ab" and keyword "a" the text is "《ab》"
                    // and the red span covers index 1 to 2.
                    articleHolder.tv_article.setText(setColorSpan("《" + articleStr + "》"));
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                        intent.putExtra(Constants.sExtraArticleId, mArticle.id);
                        ctx.startActivity(intent);
                    }
                });
                break;
            // An unknown type code binds nothing and returns convertView as it was passed in.
            default:
                break;
        }
        return convertView;
    }


    /**
     * Builds a copy of mText with the first occurrence of keyword coloured red; later occurrences
     * stay plain. For text "xabyab" and keyword "ab", indexOf gives 1 and the span covers indexes
     * 1 to 3.
     */
    private SpannableString setColorSpan(String mText) {
        spString = new SpannableString(mText);
        int index = mText.indexOf(keyword);
        // No span is added when the keyword is absent. The inclusive end flag means text inserted
        // right after the match would also be coloured.
        if (index != -1)
            spString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_red_5f)), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spString;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Caches the avatar and name views of a user row so recycled rows skip findViewById.
     */
    static class UserHolder {
        CircleImageView iv_header;
        TextView tv_userName;

        public UserHolder(View v) {
            iv_header = (CircleImageView) v.findViewById(R.id.iv_header);
            tv_userName = (TextView) v.findViewById(R.id.tv_userName);
        }
    }

    /**
     * Caches the image, name and two count labels of a topic row; the article count view is looked
     * up by the tv_article_count id.
     */
    static class TopicHolder {
        ImageView iv_special_img;
        TextView tv_topic_name;
        TextView tv_artcle_count;
        TextView tv_attention;

        public TopicHolder(View v) {
            iv_special_img = (ImageView) v.findViewById(R.id.iv_special_img);
            tv_topic_name = (TextView) v.findViewById(R.id.tv_topic_name);
            tv_artcle_count = (TextView) v.findViewById(R.id.tv_article_count);
            tv_attention = (TextView) v.findViewById(R.id.tv_attention);
        }
    }

    /**
     * Caches the cover, title and two count labels of a magazine row; its layout also uses a
     * tv_article_count id.
     */
    static class MagazineHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_artcle_count;
        TextView tv_guanzhu;

        public MagazineHolder(View v) {
            iv_cover = (ImageView) v.findViewById(R.id.iv_cover);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_artcle_count = (TextView) v.findViewById(R.id.tv_article_count);
            tv_guanzhu = (TextView) v.findViewById(R.id.tv_guanzhu);
        }
    }

    /**
     * Caches the single title view of an article row.
     */
    static class ArticleHolder {

        TextView tv_article;

        public ArticleHolder(View v) {
            tv_article = (TextView) v.findViewById(R.id.tv_article);

        }
    }
}
