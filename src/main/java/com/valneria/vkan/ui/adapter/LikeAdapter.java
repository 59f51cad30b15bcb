/*
 * List adapter for the liked-articles list: it holds an ArticleDomain list and inflates item_like
 * rows. On each bind it wires a LikeDeleteListener to the row's delete view and a
 * LikeItemClickListener that opens the article. setArticles swaps the data and asks the list to
 * redraw.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.vkan.R;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢列表适配器
 */
public class LikeAdapter extends BaseAdapter {
    private List<ArticleDomain> articles;
    private LayoutInflater inflater;
    Context context;


    public LikeAdapter(List<ArticleDomain> articles, Context context) {
        this.inflater = LayoutInflater.from(context);

        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (articles == null) {
            articles = new ArrayList<ArticleDomain>();
        }
        this.context = context;
        this.articles = articles;
    }



    public void setArticles(List<ArticleDomain> articles) {
        if (articles == null) {
            articles = new ArrayList<ArticleDomain>();
        }
        this.articles = articles;
        super.notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return articles.size();
    }



    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }



    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setArticles calls.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and its views are injected once.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_like, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleDomain article = articles.get(position);
        // A title of Spring shows as 赞过《Spring》.
        holder.titleView.setText("赞过《" + article.title + "》");
        holder.timeView.setText(article.change_time);
        // Listeners are rebuilt on every bind so that a recycled row never keeps the previous
        // article.
        holder.deleteView.setOnClickListener(new LikeDeleteListener(this));
        convertView.setOnClickListener(new LikeItemClickListener(this, article));
        return convertView;
    }



    static class ViewHolder {
        @ViewInject(R.id.delete)
        View deleteView;
        @ViewInject(R.id.title)
        TextView titleView;
        @ViewInject(R.id.time)
        TextView timeView;
    }
}
