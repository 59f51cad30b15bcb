package com.valneria.vkan.ui.acitivty.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;

import java.util.HashMap;
import java.util.List;

/**
 * List-view adapter of recommended articles. The row layout follows the article's img_status
 * (text, one small image, three images, one big image). Read and comment counts and the read
 * mode fetched later (setCacheCount) override the article's own fields.
 */
public class RecommendAdapter<T extends ArticleListBean> extends BaseAdapter {

    private static final int[] LAYOUTS = {R.layout.item_article_first_type, R.layout.item_article_second_type,
            R.layout.item_article_third_type, R.layout.item_article_four_type};

    private Context context;
    private List<T> list;
    private RecommendAdapterType type;

    private HashMap<String, String> articleReadMap = new HashMap<String, String>();
    private HashMap<String, String> articleCommentMap = new HashMap<String, String>();
    private HashMap<String, String> articleReadMode = new HashMap<String, String>();

    public RecommendAdapter(Context context, List<T> list, RecommendAdapterType type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /** Inserts the items at the given position, e.g. 0 for newer articles on a refresh. */
    public void addItem(int position, List<T> items) {
        if (items == null) {
            return;
        }
        list.addAll(position, items);
        notifyDataSetChanged();
    }

    /** Appends the items of the next page. */
    public void addItem(List<T> items) {
        if (items == null) {
            return;
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void setCacheCount(List<ReadCountDomain.ViewCountList> viewCountLists) {
        for (ReadCountDomain.ViewCountList viewCount : viewCountLists) {
            articleReadMap.put(viewCount.id, viewCount.view_count);
            articleReadMode.put(viewCount.id, viewCount.read_pri);
            articleCommentMap.put(viewCount.id, viewCount.comment_count);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = getItem(position).getItemType();
        // Unknown image states and rows without enough images fall back to the text row.
        if (itemType < 0 || itemType >= LAYOUTS.length) {
            return ArticleListBean.TEXT;
        }
        int size = getItem(position).images == null ? 0 : getItem(position).images.size();
        if (size < (itemType == ArticleListBean.THREE_IMAGE ? 3 : itemType == ArticleListBean.TEXT ? 0 : 1)) {
            return ArticleListBean.TEXT;
        }
        return itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LAYOUTS[viewType], parent, false);
        }
        final T item = getItem(position);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_article_title);
        setText(tvTitle, item.title);
        setText((TextView) convertView.findViewById(R.id.tv_read_count), getViewCount(item) + "浏览");
        setText((TextView) convertView.findViewById(R.id.tv_comment_count), getCommentCount(item) + "评论");

        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        if (tvDesc != null) {
            if (TextUtils.isEmpty(item.description)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(item.description);
            }
        }
        View readFlag = convertView.findViewById(R.id.ll_read_flag);
        if (readFlag != null) {
            readFlag.setVisibility(View.GONE);
        }
        // Articles already opened are shown in grey.
        if (tvTitle != null) {
            boolean read = App._context != null && App._context.readlist.contains(item.id);
            tvTitle.setTextColor(context.getResources().getColor(read ? R.color.rec_black_99 : R.color.rec_black_28));
        }

        TextView tvSource = (TextView) convertView.findViewById(R.id.tv_source);
        if (tvSource != null) {
            // Inside a topic the topic itself is the source, so the tag alone is shown.
            if (type == RecommendAdapterType.HOMERECOMMEND && "订阅更新".equals(item.tag) && item.magazine != null) {
                tvSource.setText(item.tag + "『" + item.magazine.title + "』");
            } else {
                tvSource.setText(item.tag);
            }
        }

        switch (viewType) {
            case ArticleListBean.ONE_SMALL_IMAGE:
                loadImage(convertView, R.id.iv_article_img, item.images.get(0));
                break;
            case ArticleListBean.THREE_IMAGE:
                loadImage(convertView, R.id.iv_article_img_one, item.images.get(0));
                loadImage(convertView, R.id.iv_article_img_three, item.images.get(1));
                loadImage(convertView, R.id.iv_article_img_two, item.images.get(2));
                break;
            case ArticleListBean.ONE_BIG_IMAGE:
                loadImage(convertView, R.id.iv_article_bigimg, item.images.get(0));
                break;
            default:
                break;
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(item);
            }
        });
        return convertView;
    }

    private void openArticle(T item) {
        // The opened article counts one more view and turns grey.
        try {
            articleReadMap.put(item.id, (Integer.valueOf(getViewCount(item)) + 1) + "");
        } catch (NumberFormatException e) {
        }
        if (App._context != null && !App._context.readlist.contains(item.id)) {
            App._context.readlist.add(item.id);
        }
        notifyDataSetChanged();
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(Constants.sExtraArticleId, item.id);
        intent.putExtra(Constants.sArticleUrl, item.url);
        intent.putExtra(Constants.sReadModeUrl, item.read_mode_url);
        intent.putExtra(Constants.sReadPri, articleReadMode.containsKey(item.id) ? articleReadMode.get(item.id) : item.read_pri);
        context.startActivity(intent);
    }

    private String getViewCount(T item) {
        if (articleReadMap.containsKey(item.id)) {
            item.view_count = articleReadMap.get(item.id);
        }
        return item.view_count;
    }

    private String getCommentCount(T item) {
        if (articleCommentMap.containsKey(item.id)) {
            item.comment_count = articleCommentMap.get(item.id);
        }
        return item.comment_count;
    }

    private static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private static void loadImage(View row, int id, String url) {
        ImageView imageView = (ImageView) row.findViewById(id);
        if (imageView != null) {
            ImgUtils.loadBitmap(url, R.drawable.iv_replace, imageView);
        }
    }
}
