/*
 * Flattens a list of SearchCategory results into one ListView sequence in which each category
 * takes getItemCount positions and its first position is a header row. getItemViewType and getItem
 * walk the categories in order, subtracting counts to map a flat position to a category and a
 * local index. Headers show one of four fixed category names and, when the category has more
 * results, a "more" control that reports a numeric code and the current keyword to
 * SearchMoreListener. Item rows branch on ResultEntity.getType into topic, magazine, user or
 * article layouts, highlight the keyword with setColorSpan and open a detail activity on click.
 * The keyword must be set before rows with non-empty names are bound, because String.indexOf
 * throws on a null argument.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.valneria.vkan.model.SearchCategory;
import com.valneria.vkan.model.TopicEntity;
import com.valneria.vkan.model.UserEntity;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.impl.SearchMoreListener;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/*搜索列表adapter*/
public class SearchListAdapter extends BaseAdapter {

    /**
     * Only two types are produced: a category's first position is the header, and every other row
     * uses TYPE_ITEM whatever its entity kind.
     */
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private LayoutInflater mInflater;
    /**
     * The adapter keeps its own list; updateContent replaces the elements but not the list object.
     */
    private List<SearchCategory> mCategoryList = new ArrayList<>();
    private String keyword;
    /**
     * Holds the span from the latest setColorSpan call; every call overwrites it.
     */
    private SpannableString spString;
    /**
     * May be null; each header click checks it before calling.
     */
    private SearchMoreListener mListener;
    private Context ctx;

    public SearchListAdapter(Context ctx) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * A null or empty list leaves the previous results in place, yet notifyDataSetChanged still
     * runs, so the old rows redraw.
     */
    public void updateContent(List<SearchCategory> mData) {
        if (!ListUtils.isEmpty(mData)) {
            mCategoryList.clear();
            mCategoryList.addAll(mData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts from all categories are added up; with categories of 3 and 4 the list has 7 rows,
        // each count already covering its header row.
        int count = 0;
        if (!ListUtils.isEmpty(mCategoryList)) {
            for (SearchCategory category : mCategoryList) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        int categoryFirstIndex = 0;
        // categoryFirstIndex is the flat position where category i starts. With counts 3 and 4,
        // position 3 gives index 3 at i=0, the start moves to 3, and at i=1 the index is 0, so it
        // is a header. Position 5 never reaches 0 and falls through to TYPE_ITEM, as does any
        // position past the end.
        for (int i = 0; i < mCategoryList.size(); i++) {
            int itemCount = mCategoryList.get(i).getItemCount();
            int index = position - categoryFirstIndex;
            // the first position of each category is its header
            if (index == 0) {
                viewType = TYPE_CATEGORY_ITEM;
                return viewType;
            }
            categoryFirstIndex += itemCount;
        }
        return TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        if (!ListUtils.isEmpty(mCategoryList)) {
            int itemCount = 0;
            // Each pass subtracts the count of the category it skips, leaving a local index. With
            // counts 3 and 4, position 5 becomes 5-3=2 at the first category, and 2-4<0 selects
            // the second category, which is asked for item 2. A position beyond the total returns
            // null.
            for (int i = 0; i < mCategoryList.size(); i++) {
                itemCount = mCategoryList.get(i).getItemCount();

                int index = position - itemCount;
                if (index < 0) {
                    SearchCategory category = mCategoryList.get(i);
                    Object item = category.getItem(position);
                    return item;
                }
                position = position - itemCount;
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate pool of recycled views for each type value below this count;
        // only 0 and 1 are ever returned.
        return 5;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position, so ids shift whenever content changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // Because all four entity kinds share TYPE_ITEM, a convertView passed for an item row can
        // carry any of the four item holders.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_CATEGORY_ITEM:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.layout_category, null);
                    viewholder = new ViewHolder(convertView);
                    convertView.setTag(viewholder);
                } else {
                    viewholder = (ViewHolder) convertView.getTag();
                }
                // For a header position, getView casts the object at the category's local index 0
                // to SearchCategory.
                SearchCategory mCategory = (SearchCategory) getItem(position);
                final String title = mCategory.getCategoryName();
                // Each of the four names maps to a code passed to onMoreListener: topic 1,
                // magazine 2, user 3, article 4. A name outside these four leaves the recycled
                // header's text and "more" controls as they were.
                if (title.equals("话题")) {
                    viewholder.tv_title.setText("话题");
                    if (mCategory.isHasMore()) {
                        viewholder.tv_more.setVisibility(View.VISIBLE);
                        viewholder.iv_more.setVisibility(View.VISIBLE);
                        viewholder.rl_category.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CheckHelper.isNull(mListener)){
                                    mListener.onMoreListener(1, keyword);
                                }
                            }
                        });
                    } else {
                        viewholder.tv_more.setVisibility(View.GONE);
                        viewholder.iv_more.setVisibility(View.GONE);
                    }

                } else if (title.equals("微刊")) {
                    viewholder.tv_title.setText("微刊");
                    if (mCategory.isHasMore()) {
                        viewholder.tv_more.setVisibility(View.VISIBLE);
                        viewholder.iv_more.setVisibility(View.VISIBLE);
                        viewholder.rl_category.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CheckHelper.isNull(mListener)){
                                    mListener.onMoreListener(2, keyword);
                                }
                            }
                        });
                    } else {
                        viewholder.tv_more.setVisibility(View.GONE);
                        viewholder.iv_more.setVisibility(View.GONE);
                    }

                } else if (title.equals("用户")) {
                    viewholder.tv_title.setText("用户");
                    if (mCategory.isHasMore()) {
                        viewholder.tv_more.setVisibility(View.VISIBLE);
                        viewholder.iv_more.setVisibility(View.VISIBLE);
                        viewholder.rl_category.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CheckHelper.isNull(mListener)){
                                    mListener.onMoreListener(3, keyword);
                                }
                            }
                        });
                    } else {
                        viewholder.tv_more.setVisibility(View.GONE);
                        viewholder.iv_more.setVisibility(View.GONE);
                    }

                } else if (title.equals("文章")) {
                    viewholder.tv_title.setText("文章");
                    if (mCategory.isHasMore()) {
                        viewholder.tv_more.setVisibility(View.VISIBLE);
                        viewholder.iv_more.setVisibility(View.VISIBLE);
                        viewholder.rl_category.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CheckHelper.isNull(mListener)){
                                    mListener.onMoreListener(4, keyword);
                                }
                            }
                        });
                    } else {
                        viewholder.tv_more.setVisibility(View.GONE);
                        viewholder.iv_more.setVisibility(View.GONE);
                    }

                }
                break;
            case TYPE_ITEM:
                // Cases 1 to 4 cast to the matching entity class. Any other type value binds
                // nothing and returns convertView as it was received.
                final ResultEntity categoryItem = (ResultEntity) getItem(position);
                switch (categoryItem.getType()) {
                    case 1://话题
                        final TopicHolder topicHolder;
                        // A recycled item view may hold a different holder kind, so it is reused
                        // only when the tag is a TopicHolder; otherwise a fresh layout is
                        // inflated.
                        if (convertView == null || !(convertView.getTag() instanceof TopicHolder)) {
                            convertView = mInflater.inflate(R.layout.item_topic_layout, null);
                            topicHolder = new TopicHolder(convertView);
                            convertView.setTag(topicHolder);
                        } else {
                            topicHolder = (TopicHolder) convertView.getTag();
                        }
                       final TopicEntity mTopic = (TopicEntity) categoryItem;
                        // With no image info or an empty src, the placeholder is shown and the tag
                        // cleared, so a recycled row keeps no stale picture and its next real URL
                        // is treated as new.
                        if (CheckHelper.isNull(mTopic.img_info) || StringUtils.isEmpty(mTopic.img_info.src)) {
                            topicHolder.iv_special_img.setTag(null);
                            ImgUtils.loadResource(R.drawable.iv_replace,topicHolder.iv_special_img);
                        }
                        if (!CheckHelper.isNull(mTopic.img_info)){
                            String Url = mTopic.img_info.src;
                            if (!StringUtils.isEmpty(Url)) {
                                if (!StringUtils.isEmpty(Url)){
                                        // This is a reference comparison: the load is skipped only
                                        // when the tag holds this same String object, and equal
                                        // text in a different object reloads.
                                        if (Url != topicHolder.iv_special_img.getTag()) {
                                            topicHolder.iv_special_img.setTag(Url);
                                            ImgUtils.loadBitmap(Url, topicHolder.iv_special_img);
                                        }
                                }else {
                                    ImgUtils.loadResource(R.drawable.iv_replace,topicHolder.iv_special_img);
                                }
                            }

                        }
                        String topicName = mTopic.name;
                        String articleCount = mTopic.article_count;
                        String attention = mTopic.subscribe_count;
                        // An empty name leaves whatever text the recycled view showed before.
                        if (!StringUtils.isEmpty(topicName)){
                            topicHolder.tv_topic_name.setText(setColorSpan(topicName));
                        }
                        // An empty count is written as "0", so this field never keeps text from a
                        // recycled row.
                        if (!StringUtils.isEmpty(articleCount)) {
                            topicHolder.tv_artcle_count.setText(articleCount + " 文章");//话题文章数
                        }else{
                            topicHolder.tv_artcle_count.setText("0 文章");//话题文章数
                        }
                        if (!StringUtils.isEmpty(attention)) {
                            topicHolder.tv_attention.setText(attention + " 关注");//关注人数
                        }else{
                            topicHolder.tv_attention.setText("0 关注");//关注人数
                        }

                        // The listener is replaced on every bind and captures this row's topic,
                        // whose id is sent as "special_id".
                        convertView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                               Intent intent=new Intent(ctx, TopicDetailActivity.class);
                               intent.putExtra("special_id", mTopic.id);
                               ctx.startActivity(intent);
                            }
                        });
                        break;
                    case 2://微刊
                        final MagazineHolder magazineHolder;
                        if (convertView == null || !(convertView.getTag() instanceof MagazineHolder)) {
                            convertView = mInflater.inflate(R.layout.item_journal_layout, null);
                            magazineHolder = new MagazineHolder(convertView);
                            convertView.setTag(magazineHolder);
                        } else {
                            magazineHolder = (MagazineHolder) convertView.getTag();
                        }
                        final MagazineEntity magazine = (MagazineEntity) categoryItem;
                       // Unlike topics, magazine covers use no tag check and reload on every bind;
                       // a missing image info or empty src falls back to the app icon drawable.
                       if (!CheckHelper.isNull(magazine.img_info)){
                           String Url =magazine.img_info.src;
                           if(!StringUtils.isEmpty(Url)){
                               ImgUtils.loadBitmap(Url, magazineHolder.iv_cover);
                           }else{
                               ImgUtils.loadResource(R.drawable.icon,magazineHolder.iv_cover);
                           }
                       }else{
                           ImgUtils.loadResource(R.drawable.icon,magazineHolder.iv_cover);
                       }
                        String title1 = magazine.title;
                        String articleCount1 = magazine.article_count;
                        String attention1 = magazine.subscribe_count;
                        if (!StringUtils.isEmpty(title1)){
                            magazineHolder.tv_title.setText(setColorSpan(title1));
                        }
                        if (!StringUtils.isEmpty(articleCount1)){
                            magazineHolder.tv_article_count.setText(articleCount1 + " 文章");//文章数量
                        }else{
                            magazineHolder.tv_article_count.setText("0 文章");//文章数量
                        }
                        if (!StringUtils.isEmpty(attention1)){
                            magazineHolder.tv_guanzhu.setText(attention1 + " 关注");//关注人数
                        }else{
                            magazineHolder.tv_guanzhu.setText("0 关注");//关注人数
                        }

                        convertView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                Intent intent=new Intent(ctx, VkanMainActivity.class);
                                // The id must be a decimal integer string; Integer.parseInt throws
                                // NumberFormatException on null or non-numeric text at click time.
                                int magazineId=Integer.parseInt(magazine.id);
                                intent.putExtra(Constants.sExtraMagazineId, magazineId);
                                ctx.startActivity(intent);
                            }
                        });

                        break;
                    case 3://用户
                        final UserHolder userHolder;
                        if (convertView == null || !(convertView.getTag() instanceof UserHolder)) {
                            convertView = mInflater.inflate(R.layout.item_user_layout, null);
                            userHolder = new UserHolder(convertView);
                            convertView.setTag(userHolder);
                        } else {
                            userHolder = (UserHolder) convertView.getTag();
                        }
                        final  UserEntity mUser = (UserEntity) categoryItem;
                        // Clearing the drawable keeps a recycled row from showing a previous
                        // user's avatar when this user has none.
                        if (CheckHelper.isNull(mUser.img_info) || StringUtils.isEmpty(mUser.img_info.src)) {
                            userHolder.iv_header.setImageDrawable(null);
                        }
                        if (!CheckHelper.isNull(mUser.img_info)){
                            String Url = mUser.img_info.src;
                            if (!StringUtils.isEmpty(Url)) {
                                ImgUtils.loadBitmap(Url, userHolder.iv_header);
                            }
                        }

                        String userName = mUser.nickname;
                        // An empty nickname leaves the recycled view's previous text in place.
                        if (!StringUtils.isEmpty(userName)){
                            userHolder.tv_userName.setText(setColorSpan(userName));
                        }

                        convertView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                Intent intent=new Intent(ctx,UserDetailActivity.class);
                                intent.putExtra(Constants.sExtraUserId,mUser.id);
                                ctx.startActivity(intent);
                            }
                        });
                        break;
                    case 4://文章
                        final ArticleHolder articleHolder;
                        if (convertView == null || !(convertView.getTag() instanceof ArticleHolder)) {
                            convertView = mInflater.inflate(R.layout.item_article_layout, null);
                            articleHolder = new ArticleHolder(convertView);
                            convertView.setTag(articleHolder);
                        } else {
                            articleHolder = (ArticleHolder) convertView.getTag();
                        }
                        final ArticleEntity mArticle = (ArticleEntity) categoryItem;
                        String articleStr = mArticle.title;
                        if (!StringUtils.isEmpty(articleStr)){
                            // The 《》 brackets are added before highlighting, so span offsets
                            // include the opening bracket.
                            articleHolder.tv_article.setText(setColorSpan("《"+articleStr+"》"));
                        }

                        convertView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                Intent intent=new Intent(ctx,ArticleDetailActivity.class);
                                intent.putExtra(Constants.sExtraArticleId,mArticle.id);
                                ctx.startActivity(intent);
                            }
                        });
                        break;
                }
        }
        return convertView;
    }

    private SpannableString setColorSpan(String mText) {
        // Only the first, case-sensitive match is colored. For "《Java入门》" with keyword "Java",
        // start is 1 and the span covers 1 to 5. With an empty keyword, start is 0 and the span
        // has zero length. A null keyword throws from indexOf.
        spString = new SpannableString(mText);
        int start = mText.indexOf(keyword);
        if (start != -1) {
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would take the
            // highlight color, while text inserted at its start would not.
            spString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_red_5f)), start, keyword.length() + start,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spString;
    }

    /**
     * Header row views; this holder is also the tag that getView reads back when a header view is
     * recycled.
     */
    static class ViewHolder {
        RelativeLayout rl_category;
        TextView tv_title;
        TextView tv_more;
        ImageView iv_more;

        public ViewHolder(View view) {
            rl_category = (RelativeLayout) view.findViewById(R.id.rl_category);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
        }
    }

    /**
     * Topic row views. The instanceof check in getView relies on this class to tell topic layouts
     * from other recycled item layouts.
     */
    static class TopicHolder {
        ImageView iv_special_img;
        TextView tv_topic_name;
        TextView tv_artcle_count;
        TextView tv_attention;

        public TopicHolder(View view) {
            iv_special_img = (ImageView) view.findViewById(R.id.iv_special_img);
            tv_topic_name = (TextView) view.findViewById(R.id.tv_topic_name);
            tv_artcle_count = (TextView) view.findViewById(R.id.tv_article_count);
            tv_attention = (TextView) view.findViewById(R.id.tv_attention);
        }
    }

    static class MagazineHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_article_count;
        TextView tv_guanzhu;

        public MagazineHolder(View view) {
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_article_count = (TextView) view.findViewById(R.id.tv_article_count);
            tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        }
    }

    /**
     * The avatar is a CircleImageView, and getView clears it directly when a user has no image.
     */
    static class UserHolder {
        CircleImageView iv_header;
        TextView tv_userName;

        public UserHolder(View view) {
            iv_header = (CircleImageView) view.findViewById(R.id.iv_header);
            tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        }
    }

    static class ArticleHolder {
        TextView tv_article;

        public ArticleHolder(View view) {
            tv_article = (TextView) view.findViewById(R.id.tv_article);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Does not refresh the list; new highlighting appears only after the next bind, for example
     * after updateContent calls notifyDataSetChanged.
     */
    public void setKeyword(String keyword){
        this.keyword=keyword;
    }

    /**
     * The listener receives a category code from 1 to 4 and the keyword current at click time.
     */
    public void setSearchMoreListener(SearchMoreListener listener){
         mListener=listener;
    }
}
