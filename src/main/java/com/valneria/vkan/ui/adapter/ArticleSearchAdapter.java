/*
 * Shows article search results in a list, where each row gives the article title and, when the
 * article names a magazine, which magazine it came from. The caller swaps in new results through
 * notifyDataSetChanged(List). getView reuses row views through the ViewHolder kept in each view's
 * tag.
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
import com.valneria.vkan.domain.home.ArticleDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索文章适配器
 */
public class ArticleSearchAdapter extends BaseAdapter {

    /**
     * Never null, because both the constructor and notifyDataSetChanged(List) replace a null list
     * with an empty one, so getCount returns 0 instead of failing.
     */
    private List<ArticleDomain> articleList;
    private LayoutInflater inflater;
    private Context context;

    public ArticleSearchAdapter(List<ArticleDomain> list, Context context) {
        this.articleList = list == null ? new ArrayList<ArticleDomain>() : list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void notifyDataSetChanged(List<ArticleDomain> list) {
        this.articleList = list == null ? new ArrayList<ArticleDomain>() : list;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view that has no holder tag is treated like no view at all, and a fresh row
        // is inflated for it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_search_article_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set on every bind, so new and recycled rows look the same.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.color_f3));
        ArticleDomain article = articleList.get(position);
        // Both the magazine and its title must be present before the source line is written, for
        // example a magazine titled X gives 来自《X》.
        if (article.magazine != null && article.magazine.title != null) {
            holder.tv_article_from.setText("来自《" + article.magazine.title + "》");
        }
        holder.tv_article_title.setText(article.title);
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.tv_article_title)
        TextView tv_article_title;
        @Bind(R.id.tv_article_from)
        TextView tv_article_from;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
