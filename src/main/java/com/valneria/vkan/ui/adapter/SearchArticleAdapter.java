/*
 * List adapter for search results: it keeps an ArticleDomain list and inflates
 * item_search_article_layout rows. It fills each row with the article's title and description and,
 * when present, its picture loaded through the supplied BitmapUtils. setArticles replaces the list
 * and triggers a redraw.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.vkan.R;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleAdapter extends BaseAdapter {
    private List<ArticleDomain> articles;
    private Context context;
    private BitmapUtils imageLoader;
    private LayoutInflater inflater;



    public SearchArticleAdapter(List<ArticleDomain> articles, Context context, BitmapUtils imageLoader) {
        // Null input is replaced by an empty list so that getCount and getView never see null.
        if (articles == null) {
            articles = new ArrayList<ArticleDomain>();
        }
        this.articles = articles;


        this.context = context;

        this.imageLoader = imageLoader;

        this.inflater = LayoutInflater.from(context);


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
        // Row ids are just positions, so they shift when the list is replaced.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views without a holder tag are treated as new and inflated; tagged ones skip inflation
        // and injection.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_article_layout, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleDomain article = articles.get(position);
        //显示大图

        if (article.img_info != null) {
            // The loader is pointed at img_info.src for this row's image view.
            imageLoader.display(holder.imageView, article.img_info.src);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous article's
            // picture when this one has no image.
            holder.imageView.setImageDrawable(null);
        }
        holder.descView.setText(article.description);        
        holder.titleView.setText(article.title);        

        return convertView;
    }

    /**
     * ViewUtils.inject fills these fields by the ViewInject ids in the row layout.
     */
    class ViewHolder {
        @ViewInject(R.id.iv_article_img)
        ImageView imageView;
        @ViewInject(R.id.tv_article_title)
        TextView titleView;
        @ViewInject(R.id.tv_article_desc)
        TextView descView; 
    }
}
